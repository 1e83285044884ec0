/*
 * Reads the private mShownByMe flag of a DialogFragment by reflection and returns it, or false
 * when the field is absent or cannot be read. It climbs the superclass chain to the class whose
 * simple name matches DialogFragment's, because the field is declared on that class, and logs each
 * step.
 */
package com.evdanix.puwmanager.fragment;

import androidx.fragment.app.DialogFragment;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

public class FragmentUtil {

    public boolean isShownByMe(DialogFragment fragmentByTag) {
        Class<?> aClass = fragmentByTag.getClass();
        // 得到父類的 Class
        Class<?> superclass = aClass.getSuperclass();

        Log.e("FragmentUtil", "simpleName = " + superclass.getSimpleName());
        // The walk starts at the direct superclass, so the argument's own class is never checked.
        // Classes are matched by simple name, not by identity.
        while (!superclass.getSimpleName().equals(DialogFragment.class.getSimpleName())) {
            // 得到父類的 Class
            superclass = superclass.getSuperclass();
            Log.e("FragmentUtil", "superclass.getSuperclass = " + superclass.getSimpleName());
        }

        try {
            // getDeclaredField only sees fields declared on this exact class, which is why the
            // superclass walk must come first.
            Field mShownByMe = superclass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            Log.e("FragmentUtil", "fragmentByTag is mShownByMe = " + mShownByMe.getName());


            boolean shownByMe = (boolean) mShownByMe.get(fragmentByTag);
            Log.e("FragmentUtil", "fragmentByTag is mShownByMe = " + shownByMe);
            return shownByMe;
        } catch (NoSuchFieldException e) {
            Log.e("FragmentUtil", "fragmentByTag is NoSuchFieldException = " + android.util.Log.getStackTraceString(e));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("FragmentUtil", "fragmentByTag is IllegalAccessException = " + android.util.Log.getStackTraceString(e));
        }
        return false;
    }
}
