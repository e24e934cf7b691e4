/*
 * Shows the signed-in student's name, avatar and bound phone number, with rows that open other
 * screens and an avatar tap that offers a new photo. onCreateView inflates the layout, and
 * onActivityCreated then finds the views, wires the click listeners and posts a profile request. A
 * successful reply is saved through AppConfig and written to the views. onResume repaints from
 * those saved values, so the last stored copy shows until the server answers. initComponent must
 * run before registerListener and before any network callback, since both use the view fields it
 * fills.
 */
package com.calravia.www.yiban.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.ImageUtils;
import com.calravia.www.kuangjia.tools.LoadingDialog;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppConfig;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.ui.activity.Favorites_Tong_Zhi_List_Activity2;
import com.calravia.www.yiban.ui.activity.FeedBack_List_Activity;
import com.calravia.www.yiban.ui.activity.Phone_Bang_Ding_Phone_Activity;
import com.calravia.www.yiban.ui.activity.QrCode_Decoder_Activity;
import com.calravia.www.yiban.ui.activity.Setting_Activity;
import com.calravia.www.yiban.ui.activity.Xue_Sheng_Info_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zf.iosdialog.widget.ActionSheetDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 菜单
 *
 */
public class Fragment_3 extends Fragment {

    /**
     * Row views filled by initComponent; each gets a click listener in registerListener.
     */
    private RelativeLayout rl_setting,rl_shou_cang,rl_001,rl_phone;
    private RelativeLayout rl_fan_kui;
    /**
     * Set to the host activity in onActivityCreated; the feedback and QR rows start activities
     * from it.
     */
    private Context mContext;
    private ImageView img_photo;
    /**
     * Written both from AppConfig in onResume and from the server reply in get_net_info.
     */
    private TextView tv_name,tv_phone;
    private RelativeLayout rl_qrcode_decoder;

    @Override
    public void onResume() {
        super.onResume();
        tv_name.setText(AppConfig.get_Name(getActivity()));
        // The stored photo value is passed to the image loader as it is, with the oval avatar
        // options; Reflesh_UI instead falls back to the bundled default when the value is empty.
        ImageLoader.getInstance().displayImage(AppConfig.get_Photo(getActivity()),img_photo, AppContext.options_touxian_tuoyuan);
        tv_phone.setText(AppConfig.get_BindTelephone(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view =inflater.inflate(R.layout.fragment_3, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The view lookups must come first: registerListener and the callbacks in get_net_info
        // dereference these fields.
        initComponent();
        registerListener();
        get_net_info();
    }
    private void initComponent() {
        rl_setting = (RelativeLayout) getView().findViewById(R.id.rl_setting);
        rl_shou_cang = (RelativeLayout) getView().findViewById(R.id.rl_shou_cang);
        rl_001 = (RelativeLayout) getView().findViewById(R.id.rl_001);
        img_photo = (ImageView) getView().findViewById(R.id.img_photo);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        rl_fan_kui = (RelativeLayout) getView().findViewById(R.id.rl_fan_kui);
        tv_phone = (TextView) getView().findViewById(R.id.tv_phone);
        rl_phone = (RelativeLayout) getView().findViewById(R.id.rl_phone);
        //二维码扫一扫解码器
        rl_qrcode_decoder = (RelativeLayout) getView().findViewById(R.id.rl_qrcode_decoder);
    }

    private void registerListener() {
        rl_001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Xue_Sheng_Info_Activity.class));
            }
        });
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Setting_Activity.class));
            }
        });
        rl_shou_cang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Favorites_Tong_Zhi_List_Activity2.class));
            }
        });
        rl_fan_kui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FeedBack_List_Activity.class));
            }
        });
        //二维码（捕捉）解码器
        rl_qrcode_decoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, QrCode_Decoder_Activity.class));
            }
        });
        //绑定手机
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Phone_Bang_Ding_Phone_Activity.class);
                // Sends the phone number currently on screen, which is either the stored value
                // from onResume or the one from the latest reply, so the bind screen starts from
                // what the user sees.
                intent.putExtra("phone",tv_phone.getText().toString());
                startActivity(intent);
            }
        });
        //头像
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_photo();
            }
        });
    }
     /**
      * Redraws the avatar from the stored path, or shows default_avatar when Tools.isEmpty reports
      * it empty, and then fetches the profile again.
      */
     public void Reflesh_UI(){
            if (!Tools.isEmpty(AppConfig.get_Photo(getActivity()))){
                ImageLoader.getInstance().displayImage(AppConfig.get_Photo(getActivity()), img_photo, AppContext.options_touxian_tuoyuan);
            }else {
                img_photo.setImageResource(R.drawable.default_avatar);
            }
         get_net_info();
     }
    /**
     * 获得学生网络信息
     */
    public void get_net_info() {
        AjaxParams params = new AjaxParams();
        // Adds the shared request parameters for this endpoint; the same path is appended to
        // AppContext.URL below, so both strings must change together.
        AppContext.add_public_parms(params, "/ajax/AjaxSystem/GetStudentSimpleInfo", getActivity());
        // A loading dialog is created with the text 加载中... just before the request is posted.
        new LoadingDialog(getActivity(), "加载中...");
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/GetStudentSimpleInfo", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            //        当前采集的数据
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Tools.printf_json(content,"获取学生信息");
                try {
                    // A missing Success key yields false, so the reply is ignored; the content
                    // string is parsed again below to read ReturnObj.
                    boolean Success = new HqJSONObject(content).getBoolean("Success",false);
                    if (Success) {
                        HqJSONObject ReturnObj = new HqJSONObject(content).getHqJSONObject("ReturnObj",null);
                        // Example:
                        // {"Success":true,"ReturnObj":{"Name":"A","Photo":"","BindTelephone":""}}
                        // stores A with empty photo and phone and shows them; a reply without
                        // ReturnObj leaves the views and saved values as they were.
                        if (ReturnObj!=null){
                            String Name = ReturnObj.getString("Name", "");
                            String Photo = ReturnObj.getString("Photo", "");
                            String BindTelephone = ReturnObj.getString("BindTelephone", "");
                            // Saved before the views are updated, so the next onResume or
                            // Reflesh_UI reads the same values.
                            AppConfig.set_Name_And_Photo_And_BindTelephone(getActivity(),Name,Photo,BindTelephone);
                            Tools.printf(Name,"名字");
                            tv_name.setText(Name);
                            tv_phone.setText(BindTelephone);
                            ImageLoader.getInstance().displayImage(Photo, img_photo, AppContext.options_touxian_tuoyuan);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
                Tools.printf("=====网络请求数据失败=========="+ content);
                // On a failed request the screen keeps its saved values and only a 网络异常 toast is
                // shown.
                Tools.getInstance().showTextToast(getActivity(),"网络异常");
            }
        });
    }
    /**
     * Opens an action sheet that the user can close with the back key or by tapping outside it;
     * the chosen item hands the source to ImageUtils.
     */
    public void select_photo() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);

        actionSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The 拍照 item, take photo, passes 1 as the source type.
                ImageUtils.getInstance().selcetPhoneType(1, getActivity());
            }
        });
        actionSheetDialog.addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The album item passes 0 as the source type.
                ImageUtils.getInstance().selcetPhoneType(0, getActivity());
            }
        });
        actionSheetDialog.show();
    }
}
