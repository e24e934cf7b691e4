/*
 * Dialog telling the user that a phone number, from the "BindTelephone" extra, is already bound to
 * a student account, from the "Name" extra, and asking whether that account is theirs. The
 * sentence is assembled from plain text with both values inserted as orange spans. "Continue" and
 * "change" each notify through a static helper on Phone_Confirmation_New_Activity and then close
 * the dialog. Both extras are required, because their lengths are read to place the spans.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;

public class TongYong_Dialog_Phone_Ban_Ding_Activity extends Activity {

	private Button btn_jixu, btn_huan;

	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tong_yong_dialog_new_phone_ban_ding_activity);

		tv_content = (TextView) this.findViewById(R.id.tv_content);

		String str_shouji = getIntent().getStringExtra("BindTelephone");
		String str_name = getIntent().getStringExtra("Name");

		// Each value gets its own span covering the whole string, from 0 to its length.
		SpannableString span_shouji = new SpannableString(str_shouji);
		SpannableString span_name = new SpannableString(str_name);

		ClickableSpan click_shouji = new ShuoMClickableSpan(str_shouji, this);
		ClickableSpan click_name = new ShuoMClickableSpan(str_name, this);

		span_shouji.setSpan(click_shouji, 0, str_shouji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		span_name.setSpan(click_name, 0, str_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The appends must stay in this order to form the sentence: prefix, phone, "already
		// bound", name, and the closing question.
		tv_content.setText("手机号");
		tv_content.append(span_shouji);
		tv_content.append("已绑定");
		tv_content.append(span_name);
		tv_content.append("同学账号，您是否之前绑定该账号？");
		// LinkMovementMethod routes taps on the text to the ClickableSpans; without it the spans
		// are drawn but never receive clicks.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());

		btn_jixu = (Button) this.findViewById(R.id.btn_jixu);

		btn_jixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continues with the existing binding through the confirmation screen's static
				// helper, then closes.
				Phone_Confirmation_New_Activity.sendBroadCastJiXu_Bang_Ding(TongYong_Dialog_Phone_Ban_Ding_Activity.this);
				finish();
			}
		});

		btn_huan = (Button) this.findViewById(R.id.btn_huan);
		btn_huan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the confirmation screen to switch to a different binding, then closes.
				Phone_Confirmation_New_Activity.sendBroadCastHuan_Bang_Ding(TongYong_Dialog_Phone_Ban_Ding_Activity.this);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void exitbutton2(View v) {
		finish();
	}

	/**
	 * Colours a highlighted value orange. updateDrawState does not call super, so the text is
	 * drawn without the default link underline.
	 */
	class ShuoMClickableSpan extends ClickableSpan {
		String string;
		Context context;

		public ShuoMClickableSpan(String str, Context context) {
			this.string = str;
			this.context = context;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#FFA030"));// 设置超链接颜色
		}

		@Override
		public void onClick(View widget) {

		}
	}

}
