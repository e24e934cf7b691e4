package com.calravia.www.yiban.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.ImageUtils;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 二维码扫一扫解码器：拍照或从相册选图，识别其中的二维码
 */
public class QrCode_Decoder_Activity extends BaseActivity {

    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_decoder_activity);
        tv_result = (TextView) findViewById(R.id.tv_result);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_pai_zhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.getInstance().selcetPhoneType(1, QrCode_Decoder_Activity.this);
            }
        });
        findViewById(R.id.btn_xiang_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.getInstance().selcetPhoneType(0, QrCode_Decoder_Activity.this);
            }
        });

        if (setMiuiStatusBarDarkMode(this, true) | setMeizuStatusBarDarkIcon(this, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or photo leaves the previous result untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request codes match the type passed to selcetPhoneType: 0 is the album and 1 is the
        // camera. After a camera shot the image is read from origUri.
        if (requestCode == 0) {// 相册选择照片后
            decode(data.getData());
        } else if (requestCode == 1) {// 拍照后
            decode(ImageUtils.getInstance().origUri);
        }
    }

    private void decode(Uri uri) {
        String text = null;
        try {
            // 大图先缩小再识别
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            opts.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            // The long side is divided by 1500 using integer division. For example, 4000×3000
            // gives 2 and decodes at about 2000×1500. Anything under 3000 px gives 1, which means
            // full size.
            opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1500);
            opts.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            if (bitmap == null) {// 不是图片
                throw new IOException("无法解码图片");
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel. At 2000×1500 that is 3,000,000 ints, about 12 MB, which is why
            // the image is scaled down first.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            HashMap<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
            // TRY_HARDER spends more time in exchange for finding codes in poorer images.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ReaderException e) {
            e.printStackTrace();
        }

        // text stays null after any read or decode failure, and the old result is cleared.
        if (text == null) {
            tv_result.setText("");
            Tools.getInstance().showTextToast(this, "未识别到二维码");
        } else {
            Tools.printf(text, "二维码内容");
            tv_result.setText(text);
            // Only http and https text opens in the web screen. Any other content is just shown.
            if (text.startsWith("http://") || text.startsWith("https://")) {
                Intent intent = new Intent(this, Tong_Yong_Web_Activity.class);
                intent.putExtra("url", text);
                startActivity(intent);
            }
        }
    }
}
