/*
 * Screen for replacing four merchant pictures. On open it loads the current image URLs from the
 * cached BusinessLoginInfo, so a login must have filled it first. Each select button starts
 * SelectPicActivity with its own request code. onActivityResult reads the returned photo path,
 * rotates and crops the picture, shows it, and keeps it as a Base64 JPEG string. The upload button
 * sends all these strings with the cached account and password to apisc/uploadagentimgshop. On
 * success, any URL the server returns is written back into the cached BusinessLoginInfo and
 * reloaded into its view.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.activity.view.textview.MyImageView;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ntsshop.tts.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家图片上传界面
 */
public class ManagerUploadActivity extends BaseActivity implements View.OnClickListener {
    private Button select_manager, select_waiting, manager_upload, select_advice, select_call, manager_join;
    private MyImageView image_call, image_waiting, image_ad, image_manager;
    /**
     * Public and static, so it holds the path of the most recently picked photo across instances
     * and is overwritten by every successful pick.
     */
    public static String picPath;
    private Bitmap adbitmap, waitingbitmap, callbitmap;
    private ImageUtil imageUtil;
    private byte[] waitingBytes, adBytes, callBytes;
    /**
     * Each string starts empty, so every key in the upload map gets a non-null value even when
     * that picture was never picked.
     */
    private String waitingfile = "", brandfile = "", webfile = "", adfile = "", callfile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_manageruload);
        addBackListener();
        setMidTitle("图片上传");
        imageUtil = new ImageUtil();
        init();
        // Dereferences getBusinessLoginInfo() directly; if no login has stored it, this throws a
        // NullPointerException.
        ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg,image_waiting);
        ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico,image_ad);
        ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner,image_call);
        ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico,image_manager);
    }

    private void init() {
        image_call = findViewById(R.id.image_call);
        select_advice = findViewById(R.id.select_advice);
        image_waiting = findViewById(R.id.image_waiting);
        image_ad = findViewById(R.id.image_ad);
        image_manager = findViewById(R.id.image_manager);
        image_waiting.setScaleType(ImageView.ScaleType.FIT_XY);
        select_waiting = findViewById(R.id.select_waiting);
        manager_upload = findViewById(R.id.manager_upload);
        manager_join = findViewById(R.id.manager_join);
        select_call = findViewById(R.id.select_call);
        select_manager = findViewById(R.id.select_manager);
        select_call.setOnClickListener(this);
        select_waiting.setOnClickListener(this);
        manager_upload.setOnClickListener(this);
        manager_join.setOnClickListener(this);
        select_advice.setOnClickListener(this);
        select_manager.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One stream per result; each case writes exactly one JPEG into it, so toByteArray holds
        // only that picture.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        switch (requestCode) {
            // Code 1 comes from select_waiting; the result fills image_waiting and waitingfile,
            // which is uploaded as callimg.
            case 1:
                if (resultCode == RESULT_OK) {
                    image_waiting.setImageBitmap(null);
                    // SelectPicActivity is expected to put the picked file path in the photo_path
                    // extra; data is dereferenced only when the result is RESULT_OK.
                    picPath = data.getStringExtra("photo_path");
                    // The rotation read from the file is applied before cropping, so the crop
                    // works on the upright picture.
                    int degree = imageUtil.readPictureDegree(picPath);
                    waitingbitmap = new ImageUtil().getimage(picPath);
                    Bitmap bitmap = imageUtil.rotaingImageView(degree, waitingbitmap);
                    Bitmap cropBitmap = imageUtil.ImageCrop(bitmap);
                    image_waiting.setImageBitmap(cropBitmap);
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    waitingBytes = baos.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the output; the string is sent as-is
                    // in the form parameters.
                    waitingfile = new String(Base64.encode(waitingBytes, Base64.DEFAULT));
                }
                break;
            // Code 3 comes from select_manager; the result fills image_manager and brandfile,
            // which is uploaded as brand_ico.
            case 3:
                if (resultCode == RESULT_OK) {
                    image_manager.setImageBitmap(null);
                    picPath = data.getStringExtra("photo_path");
                    int degree = imageUtil.readPictureDegree(picPath);
                    adbitmap = imageUtil.getimage(picPath);
                    Bitmap bitmap = imageUtil.rotaingImageView(degree, adbitmap);
                    // The crop keeps width to height at 1.6161616161616161; when the picture is
                    // taller than that ratio, it keeps full width and cuts a centred band of this
                    // height.
                    int cropHeight = (int) ((double) bitmap.getWidth() / 1.6161616161616161);
                    Bitmap cropBitmap = null;
                    // Example with 1000x1000: 1000/1.6161616161616161 is about 618.75, which is at
                    // most 1000, so the crop starts at y=(int)(381.25/2)=190 with height 618.
                    if ((double) bitmap.getWidth() / 1.6161616161616161 <= bitmap.getHeight()) {
                        cropBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((bitmap.getHeight() - (double) bitmap.getWidth() / 1.6161616161616161) / 2), bitmap.getWidth(), cropHeight);
                    } else {
                        // Example with 2000x1000: 2000/1.6161616161616161=1237.5 exceeds 1000, so
                        // the crop keeps full height and width (int)1616.16=1616;
                        // x=(int)(383.84)/2=191, because the int cast runs before the division.
                        cropBitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() - (double) bitmap.getHeight() * 1.6161616161616161) / 2, 0, (int) ((double) bitmap.getHeight() * 1.6161616161616161), bitmap.getHeight());
                    }
                    image_manager.setImageBitmap(cropBitmap);
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    adBytes = baos.toByteArray();
                    brandfile = new String(Base64.encode(adBytes, Base64.DEFAULT));
                }
                break;
            // Code 4 comes from select_advice; the result fills image_ad and adfile, which is
            // uploaded as header_ico. It shares adbitmap and adBytes with code 3, so those fields
            // hold whichever of the two ran last.
            case 4:
                if (resultCode == RESULT_OK) {
                    image_ad.setImageBitmap(null);
                    picPath = data.getStringExtra("photo_path");
                    int degree = imageUtil.readPictureDegree(picPath);
                    adbitmap = imageUtil.getimage(picPath);
                    Bitmap bitmap = imageUtil.rotaingImageView(degree, adbitmap);
                    int cropHeight = (int) ((double) bitmap.getWidth() / 1.6161616161616161);
                    Bitmap cropBitmap = null;
                    if ((double) bitmap.getWidth() / 1.6161616161616161 <= bitmap.getHeight()) {
                        cropBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((bitmap.getHeight() - (double) bitmap.getWidth() / 1.6161616161616161) / 2), bitmap.getWidth(), cropHeight);
                    } else {
                        cropBitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() - (double) bitmap.getHeight() * 1.6161616161616161) / 2, 0, (int) ((double) bitmap.getHeight() * 1.6161616161616161), bitmap.getHeight());
                    }
                    image_ad.setImageBitmap(cropBitmap);
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    adBytes = baos.toByteArray();
                    adfile = new String(Base64.encode(adBytes, Base64.DEFAULT));
                }
                break;
            // Code 5 comes from select_call; the result fills image_call and callfile, which is
            // uploaded as dial_ico. The crop is the same centred crop as codes 3 and 4.
            case 5:
                if (resultCode == RESULT_OK) {
                    image_call.setImageBitmap(null);
                    picPath = data.getStringExtra("photo_path");
                    int degree = imageUtil.readPictureDegree(picPath);
                    callbitmap = new ImageUtil().getimage(picPath);
                    Bitmap bitmap = imageUtil.rotaingImageView(degree, callbitmap);
                    Bitmap cropBitmap = null;
                    if ((double) bitmap.getWidth() / 1.6161616161616161 <= bitmap.getHeight()) {
                        cropBitmap = Bitmap.createBitmap(bitmap, 0, (int) ((bitmap.getHeight() - (double) bitmap.getWidth() / 1.6161616161616161) / 2), bitmap.getWidth(), (int) ((double) bitmap.getWidth() / 1.6161616161616161));
                    } else {
                        cropBitmap = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() - (double) bitmap.getHeight() * 1.6161616161616161) / 2, 0, (int) ((double) bitmap.getHeight() * 1.6161616161616161), bitmap.getHeight());
                    }
                    image_call.setImageBitmap(cropBitmap);
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    callBytes = baos.toByteArray();
                    callfile = new String(Base64.encode(callBytes, Base64.DEFAULT));
                }
                break;
            default:
                break;
        }
        // Called after the switch, so the base class sees the result only after this screen has
        // stored its picture.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_waiting:
                // The request codes 1, 4, 5 and 3 chosen here must match the cases in
                // onActivityResult, or the picked picture is discarded.
                startActivityForResult(new Intent(this, SelectPicActivity.class), 1);
                break;
            case R.id.select_advice:
                startActivityForResult(new Intent(this, SelectPicActivity.class), 4);
                break;
            case R.id.select_call:
                startActivityForResult(new Intent(this, SelectPicActivity.class), 5);
                break;
            case R.id.select_manager:
                startActivityForResult(new Intent(this, SelectPicActivity.class), 3);
                break;
            case R.id.manager_upload:
                final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(ManagerUploadActivity.this);
                progressDialog.setMessage("正在上传图片中...");
                progressDialog.show();
                Map<String,String>param=new HashMap<>();
                // The account and password come from UserDataCache, where
                // ManagerStoreLoginActivity stored them after a successful login.
                param.put("mzname", UserDataCache.getSingle().getMzAccount());
                param.put("password",UserDataCache.getSingle().getMzPassword());
                param.put("callimg", waitingfile);
                param.put("brand_ico", brandfile);
                param.put("wap_ico", webfile);
                param.put("header_ico", adfile);
                param.put("dial_ico", callfile);
                // The response is read as a HashMap of image keys to URLs; values are cast to
                // CharSequence and String, so each key is expected to map to a string or be
                // absent.
                HttpRequest.getSingle().post("apisc/uploadagentimgshop",param,HashMap.class,new HttpCallBackListener<HashMap>(){

                    @Override
                    public void onBack(HttpResult<HashMap> httpResult) {
                        // The dialog is dismissed before the errcode check so it closes on both
                        // outcomes.
                        progressDialog.dismiss();
                        if(httpResult.errcode==0){
                            ToastUtil.show("图片上传成功");
                            HashMap data=httpResult.data;
                            BusinessLoginInfo businessLoginInfo=UserDataCache.getSingle().getBusinessLoginInfo();
                            // Each field is updated only when the server returns a non-empty value
                            // for it, so pictures not sent keep their cached URL. The reply key
                            // for image_call is dial_banner, while the upload used dial_ico.
                            if(!TextUtils.isEmpty((CharSequence)data.get("callimg"))) {
                                businessLoginInfo.callimg=(String)data.get("callimg");
                                ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg,image_waiting);
                            }
                            if(!TextUtils.isEmpty((CharSequence)data.get("header_ico")))  {
                                businessLoginInfo.header_ico=(String)data.get("header_ico");
                                ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico,image_ad);
                            }
                            if(!TextUtils.isEmpty((CharSequence)data.get("dial_banner"))) {
                                businessLoginInfo.dial_banner=(String)data.get("dial_banner");
                                ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner,image_call);
                            }
                            if(!TextUtils.isEmpty((CharSequence)data.get("brand_ico"))) {
                                businessLoginInfo.brand_ico=(String)data.get("brand_ico");
                                ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico,image_manager);
                            }

                        }else{
                            ToastUtil.show(httpResult.errmsg);
                        }
                    }
                });
                break;
            case R.id.manager_join:
                // Opens the sales manager screen on top of this one without finishing it.
                Intent intent = new Intent(ManagerUploadActivity.this, SailsManagerActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
