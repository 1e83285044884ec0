/*
 * An edit form for the user's shipping address: name, phone, a province, city and district chosen
 * in a three-level picker, and a detail line. initView creates the view model and the picker, then
 * starts two independent requests. One builds the region tree for the picker and enables it. The
 * other fills in the saved address, including region codes and names. Those codes and names live
 * in shared fields that either the saved address or a picker choice can overwrite. Any text change
 * reveals the action text, and a tap on it validates the form and sends everything through
 * resubmitUserInfo.
 */
package com.evdanix.app.net.school.ui.user;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evdanix.app.duiacommon.bean.DistrictBean;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchAddressHttpBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.viewmodel.SchAddressVM;
import com.pysun.http.ApiException2;
import com.pysun.http.ConsumerObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sch/user/SchAddressActivity")
public class SchAddressActivity extends DuiaBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Has three columns fed by setPicker from provinces, cities and districts.
     */
    private OptionsPickerView<DistrictBean> pickerView;

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private EditText detailAddressEdit;

    private TextView titleText;

    private ImageView backImage;

    private TextView actionText;

    private SchAddressVM viewModel;

    /**
     * These lists run in parallel: cities.get(i) holds the cities of provinces.get(i), and
     * districts.get(i).get(j) holds the districts of city j in province i. The picker's option
     * indexes therefore point straight into all three.
     */
    private List<DistrictBean> provinces = new ArrayList<>();
    private List<List<DistrictBean>> cities = new ArrayList<>();
    private List<List<List<DistrictBean>>> districts = new ArrayList<>();

    /**
     * Becomes true only after setPicker has run, so the area row ignores taps until region data
     * has arrived. It stays false if that load fails.
     */
    private boolean addressLoaded = false;

    /**
     * These start values are what gets submitted when neither the saved address nor a picker
     * choice replaces them.
     */
    private String provinceCode = "-1";
    private String cityCode = "-1";
    private String districtCode = "";

    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";

    private TextView addressShowText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_address;
    }

    @Override
    public void initView() {
        super.initView();
        viewModel = ViewModelProviders.of(this).get(SchAddressVM.class);
        Resources rs = getResources();
        // Indexes all three lists with the chosen options. loadDistricts puts a placeholder entry
        // in every empty level, so each index combination the picker offers exists.
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                provinceCode = provinces.get(options1).adcode;
                cityCode = cities.get(options1).get(options2).adcode;
                districtCode = districts.get(options1).get(options2).get(options3).adcode;

                provinceName = provinces.get(options1).getPickerViewText();
                cityName = cities.get(options1).get(options2).getPickerViewText();
                districtName = districts.get(options1).get(options2).get(options3).getPickerViewText();

                // Joins the three names with single spaces, for example province "P", city "C" and
                // district "D" give "P C D".
                areaText.setText(provinceName + " " + cityName + " " + districtName);
            }
        }).setSubmitText("").setCancelText("").setTitleText("")
                .setSubCalSize(18).setTitleSize(20).setTitleColor(rs.getColor(R.color.black))
                .setSubmitColor(rs.getColor(R.color.main_theme_color))
                .setCancelColor(rs.getColor(R.color.main_theme_color))
                .setTitleBgColor(rs.getColor(R.color.white)).setBgColor(rs.getColor(R.color.white))
                .setContentTextSize(18).isCenterLabel(false)
                .setCyclic(false, false, false) // 省级，市级，区级
                .setOutSideCancelable(true)
                .isRestoreItem(true).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // Both calls start asynchronous work, and either result may arrive first.
        loadDistricts();
        loadAddress();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void bindViews() {
        super.bindViews();
        nameEdit = findViewById(R.id.sch_address_name);
        phoneEdit = findViewById(R.id.sch_address_phone);
        detailAddressEdit = findViewById(R.id.sch_address_ed_address);
        areaText = findViewById(R.id.sch_address_tv_address);

        titleText = findViewById(R.id.sch_bar_title);

        backImage = findViewById(R.id.sch_bar_back);
        actionText = findViewById(R.id.sch_bar_action_text);

        backImage.setOnClickListener(this);
        actionText.setOnClickListener(this);

        findViewById(R.id.sch_address_ll_address).setOnClickListener(this);

        titleText.setText("");
        actionText.setText("");
        actionText.setTextColor(getResources().getColor(R.color.main_theme_color));

        addressShowText = findViewById(R.id.sch_address_tv_show_address);
        addressShowText.setOnClickListener(this);
        // Only afterTextChanged does anything. Because the prefilled text from loadAddress also
        // fires these watchers, the action text appears once the saved address is shown.
        nameEdit.addTextChangedListener(this);
        detailAddressEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sch_bar_back) {
            finish();
        } else if (id == R.id.sch_address_ll_address) {
            // The picker opens only after the region data is in. The keyboard is hidden first so
            // that it does not cover the picker.
            if (addressLoaded) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
                pickerView.show();
            }
        } else if (id == R.id.sch_bar_action_text) {
            submit();
        } else if (id == R.id.sch_address_tv_show_address) {
            // Swaps the read-only address text for the editable field.
            addressShowText.setVisibility(View.GONE);
            detailAddressEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks name, phone, area and detail in that order. The first empty one shows its toast and
     * stops the submit. When all are filled, the current user id is sent together with the stored
     * codes and names.
     */
    private void submit() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            Toast.makeText(this, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            Toast.makeText(this, "收货人手机不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(areaText.getText())) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(detailAddressEdit.getText())) {
            Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        saveAddress(SkuSwitchHelper.getUserId(), nameEdit.getText().toString(),
                phoneEdit.getText().toString(), provinceCode, provinceName,
                cityCode, cityName, districtCode, districtName,
                detailAddressEdit.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in the three watched fields shows the action text, which submits the form.
        actionText.setVisibility(View.VISIBLE);
    }

    /**
     * Subscribes to the district stream and turns the province tree into the picker's three
     * parallel lists. The error and completion handlers do nothing, so a failed load leaves the
     * picker disabled.
     */
    private void loadDistricts() {
        Disposable disposable = viewModel.loadDistrict().
                subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onDistrictsLoaded((List<DistrictBean>) o);
                    }

                    public void onDistrictsLoaded(List<DistrictBean> districtBeans) throws Exception {
                        // Provinces are replaced by the result, while one city list and one
                        // district list are appended for each province, in the same order, so that
                        // the indexes line up.
                        provinces = districtBeans;
                        for (DistrictBean province : provinces) {
                            List<DistrictBean> cList = new ArrayList<>();
                            List<List<DistrictBean>> dList = new ArrayList<>();
                            // A province with no cities gets one placeholder city holding one
                            // placeholder district, so its picker columns still have an entry.
                            // Such a province ends up with cities [placeholder] and districts
                            // [[placeholder]].
                            if (province.districts == null || province.districts.isEmpty()) {
                                cList.add(new DistrictBean());

                                List<DistrictBean> rList = new ArrayList<>();
                                rList.add(new DistrictBean());

                                List<DistrictBean> bList = new ArrayList<>();
                                bList.addAll(rList);
                                dList.add(bList);
                            }
                            // Each city is added at the same index as its district list. A city
                            // with no districts gets a single placeholder. A province whose two
                            // cities have three districts and none gives cList of size 2 and dList
                            // [[d1, d2, d3], [placeholder]].
                            if (province.districts != null) {
                                for (DistrictBean city : province.districts) {
                                    cList.add(city);
                                    List<DistrictBean> rList = new ArrayList<>();
                                    // 添加县级数据
                                    if (city.districts == null || city.districts.isEmpty()) {
                                        List<DistrictBean> cityList = new ArrayList<>();
                                        cityList.add(new DistrictBean());
                                        rList.addAll(cityList);
                                    } else {
                                        rList.addAll(city.districts);
                                    }
                                    dList.add(rList);
                                }
                            }
                            cities.add(cList);
                            districts.add(dList);
                        }
                        // The picker is filled only after every list is complete, and only then
                        // does the area row accept taps.
                        pickerView.setPicker(provinces, cities, districts);
                        addressLoaded = true;
                    }
                }, new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable t) throws Exception {

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );
        // Keeps the subscription together with the activity's other disposables.
        addDisposable(disposable);
    }

    /**
     * Shows the loading state and disables the action text while the request runs, so it cannot be
     * sent again. Success shows a toast and closes the screen. An error restores the content,
     * enables the action again and shows the exception message.
     */
    private void saveAddress(long userId, String receiveName,
                             String receivePhone, String recPCode,
                             String recPName, String recCCode, String recCName,
                             String recDCode, String recDName, String sAddress) {
        showLoadingState();
        actionText.setEnabled(false);
        Observable<String> observable = viewModel.resubmitUserInfo(
                userId, receiveName,
                receivePhone, recPCode,
                recPName, recCCode,
                recCName, recDCode,
                recDName, sAddress
        );
        observable.subscribe(new ConsumerObserver(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSaveSuccess((String) o);
                    }

                    public void onSaveSuccess(String address) throws Exception {
                        showContentState();
                        Toast.makeText(SchAddressActivity.this, "修改地址成功", Toast.LENGTH_SHORT).show();
                        finish();
                        actionText.setEnabled(true);
                    }
                }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onSaveError((Throwable) o);
            }

            public void onSaveError(Throwable e) throws Exception {
                showContentState();
                actionText.setEnabled(true);
                Toast.makeText(SchAddressActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @SuppressLint("SetTextI18n")
    private void loadAddress() {
        Observable<SchAddressHttpBean> observable = viewModel.queryAddress(SkuSwitchHelper.getUserId());
        observable.subscribe(new ConsumerObserver(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onAddressLoaded((SchAddressHttpBean) o);
                    }

                    public void onAddressLoaded(SchAddressHttpBean address) throws Exception {

                        nameEdit.setText(""+address.getUsername());
                        phoneEdit.setText(""+address.getMobile());
                        detailAddressEdit.setText(""+address.getDetailAddress());
                        addressShowText.setText(""+address.getDetailAddress());

                        provinceCode = address.getProvinceCode();
                        cityCode = address.getCityCode();
                        districtCode = address.getDistrictCode();
                        provinceName = address.getProvinceName();
                        cityName = address.getCityName();
                        districtName = address.getDistrictName();

                        areaText.setText(provinceName + " " + cityName + " " + districtName);


                        // A saved detail address is shown as read-only text. The edit field stays
                        // hidden until that text is tapped.
                        if (!TextUtils.isEmpty(address.getDetailAddress())) {
                            addressShowText.setVisibility(View.VISIBLE);
                            detailAddressEdit.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onAddressError((Throwable) o);
            }

            public void onAddressError(Throwable e) throws Exception {
                // Only ApiException2 failures show a toast, and any other error leaves the form
                // empty without notice.
                if (e instanceof ApiException2) {
                    Toast.makeText(SchAddressActivity.this,
                            "地址获取失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

}
