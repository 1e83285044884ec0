/*
 * Shows a dialog whose content is a single remote image. onCreate reads the image URL and a
 * xiaoNengId from the arguments. onCreateView sizes the window, loads the image through Fresco and
 * wires two clicks: the close view only dismisses, while the image posts an
 * OnClickNewUserWelfareEvent carrying the id on the default EventBus and then dismisses. onAttach
 * stores a preference flag recording that the dialog was shown.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.library.util.DensityUtil;
import com.evdanix.library.util.FrescoUtils;
import com.evdanix.library.util.PreferenceHelper;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.puwmanager.resources.PuwResources;
import com.evdanix.puwmanager.PuwApiUrl;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class NewUserWelfareDialogFragmennt extends DialogFragment {
    public static final String TAG = NewUserWelfareDialogFragmennt.class.getName();
    /**
     * Both fields keep these empty defaults only until onCreate, which replaces them with the
     * argument values, or with null if a key is absent.
     */
    String imgUrl = "";
    String xiaoNengId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                PuwResources.StyleResources.puwUserWelfareDialog);
        // Arguments are required: with none set, this is null and the next line throws.
        Bundle arguments = getArguments();
        imgUrl = arguments.getString("newUserWelfareImgUrl");
        xiaoNengId = arguments.getString("xiaoNengId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Change the dialog width
        window.setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own drawing
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(PuwResources.LayoutResources.puw_dialog_new_user_welfare,
                container, false);
        SimpleDraweeView imgSdv = (SimpleDraweeView) view.findViewById(PuwResources.IdResources.puw_message_img);
        View closeSdv = view.findViewById(PuwResources.IdResources.puw_message_close_sdv);
        closeSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Context context = getContext();
        Uri uri = FrescoUtils.toUri(PuwApiUrl.getUrl(getContext(), imgUrl));
        FrescoUtils.loadImage(context, imgSdv, uri, imgSdv.getLayoutParams().width, imgSdv.getLayoutParams().height, (Drawable) null, (Drawable) null, false, DensityUtil.dp2px(getContext(), 5.0f), 0, 0);

        imgSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subscribers receive whatever onCreate stored, which is null if the xiaoNengId
                // argument was missing.
                EventBus.getDefault().post(new OnClickNewUserWelfareEvent(xiaoNengId));
                dismiss();
            }
        });
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is written on every attach, so the flag becomes true as soon as the dialog is first
        // attached, even if it is closed at once.
        PreferenceHelper.applyBoolean(context, "newUserWelfareDialogFragmenntShowed", true);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The flag is stored in onAttach, once the dialog has a context.
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
