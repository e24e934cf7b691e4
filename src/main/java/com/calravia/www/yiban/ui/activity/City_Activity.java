/*
 * Lets the user pick a native place, first a province and then a city. The raw JSON is loaded once
 * into sheng_list, and show_list refills the single adapter with either the province names or the
 * cities of the chosen province; sheng records which level is showing. Picking a city returns
 * result code 1 with the combined name and the city code. Back from the city level returns to the
 * provinces.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.yiban.manager.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 籍贯选择：先选省，再选市；地区表在 res/raw/cities.json
 */
public class City_Activity extends BaseActivity {

    /**
     * Each entry has a "name" and a "cities" array, whose entries have "name" and "code".
     */
    private JSONArray sheng_list;// 省
    private JSONObject sheng;// 选中的省，null 表示在选省
    private ArrayAdapter<String> adapter;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_activity);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);

        try {
            InputStream in = getResources().openRawResource(R.raw.cities);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole file is collected before decoding, so a multibyte character split across 4
            // KB reads is decoded correctly.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // If reading or parsing fails, sheng_list stays null and the list stays empty.
            sheng_list = new JSONArray(out.toString("UTF-8"));
            show_list(null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (sheng == null) {
                        // The adapter was filled in array order, so position indexes the same
                        // array.
                        show_list(sheng_list.getJSONObject(position));
                    } else {
                        JSONObject shi = sheng.getJSONArray("cities").getJSONObject(position);
                        Intent data = new Intent();
                        // The names are joined with no separator: province "A" and city "B" give
                        // "AB".
                        data.putExtra("city_name", sheng.getString("name") + shi.getString("name"));
                        data.putExtra("city_code", shi.getString("code"));
                        // The result code is 1, not RESULT_OK, so callers must test for 1.
                        setResult(1, data);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the button also steps back from cities to
                // provinces.
                onBackPressed();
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

    // 显示省列表（sheng 为 null）或该省的市列表
    private void show_list(JSONObject sheng) throws JSONException {
        // Stored before the list is built, because the click handler and back handling read it to
        // know the level.
        this.sheng = sheng;
        JSONArray list = sheng == null ? sheng_list : sheng.getJSONArray("cities");
        // ArrayAdapter notifies the list on each change by default, so clearing and adding redraw
        // it directly.
        adapter.clear();
        for (int i = 0; i < list.length(); i++) {
            adapter.add(list.getJSONObject(i).getString("name"));
        }
        tv_title.setText(sheng == null ? "选择籍贯" : sheng.getString("name"));
    }

    @Override
    public void onBackPressed() {
        // At province level back finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (sheng == null) {
            super.onBackPressed();
        } else {
            try {
                show_list(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
