/*
 * Builds a screen where the user picks shortcut entries for a home list. It loads every
 * APP_Info_Local_Bean from AppContext.db and keeps the type "1" menus. Each menu's children are
 * flattened two levels deep into leaf entries, and up to seven menus are shown as titled grids
 * padded to a multiple of three cells. Tapping a non-blank cell adds the entry to, or removes it
 * from, the static list Fragment_111.bean_list_002, matched by getCmdAction. Leaving through the
 * back key or the back button calls MainFudaActivity.sendBroadCastShua_Xing_yi_Dong_lie_biao.
 * onCreate must run initComponent before registerListener and before filling the lists, since both
 * use the views and adapters it creates.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.xiaoyuanbao.widget.MyGridView;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.ui.main.Fragment_111;
import com.calravia.www.yiban.ui.main.MainFudaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen is seven parallel sections sharing one index: section n uses ll_00n as its container,
 * tv_00n_title as its heading, gview_00n as its grid, myAdapter_00n as the adapter and
 * bean_list_00n as the cell data.
 */
public class Add_Main_Item_List_Activity extends BaseActivity
{
    private MyAdapter myAdapter_001;
    private MyAdapter myAdapter_002;
    private MyAdapter myAdapter_003;
    private MyAdapter myAdapter_004;
    private MyAdapter myAdapter_005;
    private MyAdapter myAdapter_006;
    private MyAdapter myAdapter_007;
    private Context mContext;
    private Button btn_back;
    private TextView tv_title;

    private LinearLayout ll_001;
    private LinearLayout ll_002;
    private LinearLayout ll_003;
    private LinearLayout ll_004;
    private LinearLayout ll_005;
    private LinearLayout ll_006;
    private LinearLayout ll_007;

    private TextView tv_001_title;
    private TextView tv_002_title;
    private TextView tv_003_title;
    private TextView tv_004_title;
    private TextView tv_005_title;
    private TextView tv_006_title;
    private TextView tv_007_title;

    private MyGridView gview_001;
    private MyGridView gview_002;
    private MyGridView gview_003;
    private MyGridView gview_004;
    private MyGridView gview_005;
    private MyGridView gview_006;
    private MyGridView gview_007;

    /**
     * Holds the top-level menus, those with bean type "1", in the order findAll returned them. A
     * menu's position in this list decides which of the seven sections shows it.
     */
    private ArrayList<APP_Info_Local_Bean> bean_list_cai_dang = new ArrayList<APP_Info_Local_Bean>();
    /**
     * Cell data per section, filled once in onCreate with leaf entries followed by "空白"
     * placeholders. Item clicks index into these lists by grid position, so each list must stay in
     * the same order as its grid's cells.
     */
    private ArrayList<APP_Info_Local_Bean> bean_list_001 = new ArrayList<APP_Info_Local_Bean>();
    private ArrayList<APP_Info_Local_Bean> bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
    private ArrayList<APP_Info_Local_Bean> bean_list_003 = new ArrayList<APP_Info_Local_Bean>();
    private ArrayList<APP_Info_Local_Bean> bean_list_004 = new ArrayList<APP_Info_Local_Bean>();
    private ArrayList<APP_Info_Local_Bean> bean_list_005 = new ArrayList<APP_Info_Local_Bean>();
    private ArrayList<APP_Info_Local_Bean> bean_list_006 = new ArrayList<APP_Info_Local_Bean>();
    private ArrayList<APP_Info_Local_Bean> bean_list_007 = new ArrayList<APP_Info_Local_Bean>();

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_main_item_list_activity);
        // initComponent has to come first because the section loop below writes to the title views
        // and layouts it looks up. registerListener also needs the button and grids initComponent
        // assigns, or it would dereference null fields.
        this.initComponent();
        this.registerListener();


        // Every stored bean is read here. Only rows whose bean type is "1" become sections; the
        // type "2" branch below takes no action.
        List<APP_Info_Local_Bean> bean_list_all = new ArrayList<APP_Info_Local_Bean>();
        bean_list_all.addAll(AppContext.db.findAll(APP_Info_Local_Bean.class));

        for (APP_Info_Local_Bean bean : bean_list_all)
        {
            if (bean.getBean_type().equals("1"))//菜单数据
            {
                bean_list_cai_dang.add(bean);
            } else if (bean.getBean_type().equals("2"))
            {
            }
        }
        // The index i is the menu's position among type "1" beans, and only positions 0 to 6 match
        // a switch case. An eighth or later menu is not shown at all, and a section with no
        // matching menu keeps its layout title and an empty grid.
        for (int i = 0; i < bean_list_cai_dang.size(); i++)
        {
            APP_Info_Local_Bean bean = bean_list_cai_dang.get(i);
            ArrayList<APP_Info_Local_Bean> tmp_bean_list = new ArrayList<APP_Info_Local_Bean>();
            // prase_ChildMenuList turns the menu's child menu value into beans, and the result is
            // iterated directly, so it must not return null.
            ArrayList<APP_Info_Local_Bean> tmp_bean_list_prase = bean.prase_ChildMenuList(bean.getChildMenuList());
            // Flattening goes exactly two levels: a leaf child is kept as is, and a non-leaf child
            // contributes only its own leaf children. For example, children [A leaf, B with
            // children [C leaf, D non-leaf]] yield [A, C]; D and anything under it are dropped.
            for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_bean_list_prase)
            {
                if (app_Info_Local_Bean.isIsLeaf())
                {
                    tmp_bean_list.add(app_Info_Local_Bean);
                } else
                {
                    for (APP_Info_Local_Bean app_Info_Local_Bean2 : app_Info_Local_Bean.prase_ChildMenuList(app_Info_Local_Bean.getChildMenuList()))
                    {
                        if (app_Info_Local_Bean2.isIsLeaf())
                        {
                            tmp_bean_list.add(app_Info_Local_Bean2);
                        }
                    }
                }
            }


            // Cases 1 to 6 repeat case 0 for their own section's title, list and layout.
            switch (i)
            {
                case 0:
                    tv_001_title.setText(bean.getName());
                    bean_list_001.addAll(tmp_bean_list);

                    // Padding brings the cell count up to the next multiple of three. With 7
                    // entries, 7 % 3 = 1 gives k1 = 2, and two "空白" beans make 9. With 6 entries,
                    // or with 0 entries, k1 is 3, which fails the k1 < 3 test, so nothing is
                    // added.
                    int k1 = 3 - bean_list_001.size() % 3;
                    if (k1 < 3)
                    {
                        for (int j = 1; j <= k1; j++)
                        {
                            APP_Info_Local_Bean empty_bean = new APP_Info_Local_Bean();
                            // Placeholders are recognised later only by this exact name, and the
                            // click handlers ignore any cell named "空白".
                            empty_bean.setName("空白");
                            bean_list_001.add(empty_bean);
                        }
                    }
                    // A menu with this exact name still gets its title and data filled in, but its
                    // whole section container is hidden, so none of its cells can be tapped.
                    if (bean.getName().equals("易申请"))
                    {
                        ll_001.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    tv_002_title.setText(bean.getName());
                    bean_list_002.addAll(tmp_bean_list);
                    // Only the second section logs its entries' leaf flags and names through
                    // Tools.printf. This happens before padding and does not change the list.
                    for (APP_Info_Local_Bean bean2 : bean_list_002)
                    {
                        Tools.printf(bean2.isIsLeaf() + "", bean2.getName() + "");
                    }

                    int k2 = 3 - bean_list_002.size() % 3;
                    if (k2 < 3)
                    {
                        for (int j = 1; j <= k2; j++)
                        {
                            APP_Info_Local_Bean empty_bean = new APP_Info_Local_Bean();
                            empty_bean.setName("空白");
                            bean_list_002.add(empty_bean);
                        }
                    }
                    if (bean.getName().equals("易申请"))
                    {
                        ll_002.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    tv_003_title.setText(bean.getName());
                    bean_list_003.addAll(tmp_bean_list);
                    int k3 = 3 - bean_list_003.size() % 3;
                    if (k3 < 3)
                    {
                        for (int j = 1; j <= k3; j++)
                        {
                            APP_Info_Local_Bean empty_bean = new APP_Info_Local_Bean();
                            empty_bean.setName("空白");
                            bean_list_003.add(empty_bean);
                        }
                    }
                    if (bean.getName().equals("易申请"))
                    {
                        ll_003.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    tv_004_title.setText(bean.getName());
                    bean_list_004.addAll(tmp_bean_list);
                    int k4 = 3 - bean_list_004.size() % 3;
                    if (k4 < 3)
                    {
                        for (int j = 1; j <= k4; j++)
                        {
                            APP_Info_Local_Bean empty_bean = new APP_Info_Local_Bean();
                            empty_bean.setName("空白");
                            bean_list_004.add(empty_bean);
                        }
                    }
                    if (bean.getName().equals("易申请"))
                    {
                        ll_004.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    tv_005_title.setText(bean.getName());
                    bean_list_005.addAll(tmp_bean_list);
                    int k5 = 3 - bean_list_005.size() % 3;
                    if (k5 < 3)
                    {
                        for (int j = 1; j <= k5; j++)
                        {
                            APP_Info_Local_Bean empty_bean = new APP_Info_Local_Bean();
                            empty_bean.setName("空白");
                            bean_list_005.add(empty_bean);
                        }
                    }
                    if (bean.getName().equals("易申请"))
                    {
                        ll_005.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    tv_006_title.setText(bean.getName());
                    bean_list_006.addAll(tmp_bean_list);
                    int k6 = 3 - bean_list_006.size() % 3;
                    if (k6 < 3)
                    {
                        for (int j = 1; j <= k6; j++)
                        {
                            APP_Info_Local_Bean empty_bean = new APP_Info_Local_Bean();
                            empty_bean.setName("空白");
                            bean_list_006.add(empty_bean);
                        }
                    }
                    if (bean.getName().equals("易申请"))
                    {
                        ll_006.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    tv_007_title.setText(bean.getName());
                    bean_list_007.addAll(tmp_bean_list);
                    int k7 = 3 - bean_list_007.size() % 3;
                    if (k7 < 3)
                    {
                        for (int j = 1; j <= k7; j++)
                        {
                            APP_Info_Local_Bean empty_bean = new APP_Info_Local_Bean();
                            empty_bean.setName("空白");
                            bean_list_007.add(empty_bean);
                        }
                    }
                    if (bean.getName().equals("易申请"))
                    {
                        ll_007.setVisibility(View.GONE);
                    }
                    break;
            }
        }


        // The adapters were created over these list fields in initComponent, before the lists were
        // filled. These calls make every grid, including empty ones, redraw from the filled data.
        myAdapter_001.notifyDataSetChanged();
        myAdapter_002.notifyDataSetChanged();
        myAdapter_003.notifyDataSetChanged();
        myAdapter_004.notifyDataSetChanged();
        myAdapter_005.notifyDataSetChanged();
        myAdapter_006.notifyDataSetChanged();
        myAdapter_007.notifyDataSetChanged();


        // The single | is non-short-circuit, so both BaseActivity helpers always run even when the
        // first returns true. The heading strip ll_biao_ti is shown only when at least one helper
        // succeeds and the device is on KITKAT (API 19) or later.
        if (Add_Main_Item_List_Activity.this.setMiuiStatusBarDarkMode(Add_Main_Item_List_Activity.this,
                true) | setMeizuStatusBarDarkIcon(Add_Main_Item_List_Activity.this, true))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                // Translucent status is switched on before ll_biao_ti is made visible, so that
                // strip appears only on devices where the status bar was actually made
                // translucent.
                Add_Main_Item_List_Activity.this.setTranslucentStatus(true);
                Add_Main_Item_List_Activity.this.findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            } else
            {
                Add_Main_Item_List_Activity.this.findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        } else
        {
            // Without a successful helper call, the strip stays hidden whatever the API level.
            Add_Main_Item_List_Activity.this.findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the shared title bar, then for each section finds its container, heading and grid
     * and binds a new adapter to that section's list field. The list fields are initialised at
     * construction, so the adapters get non-null lists even though those lists are still empty
     * here.
     */
    private void initComponent()
    {
        this.mContext = this;
        this.btn_back = (Button) this.findViewById(R.id.btn_back);
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);
        // The title text is fixed here and not taken from any menu bean.
        this.tv_title.setText("自定义菜单");


        this.ll_001 = (LinearLayout) findViewById(R.id.ll_001);
        this.tv_001_title = (TextView) findViewById(R.id.tv_001_title);
        this.gview_001 = (MyGridView) findViewById(R.id.gview_001);
        // A fully transparent ColorDrawable replaces the grid's default selector, so a pressed
        // cell shows no highlight.
        this.gview_001.setSelector(new ColorDrawable(0x00000000));
        this.myAdapter_001 = new MyAdapter(this, bean_list_001);
        this.gview_001.setAdapter(myAdapter_001);

        this.ll_002 = (LinearLayout) findViewById(R.id.ll_002);
        this.tv_002_title = (TextView) findViewById(R.id.tv_002_title);
        this.gview_002 = (MyGridView) findViewById(R.id.gview_002);
        this.gview_002.setSelector(new ColorDrawable(0x00000000));
        this.myAdapter_002 = new MyAdapter(this, bean_list_002);
        this.gview_002.setAdapter(myAdapter_002);

        this.ll_003 = (LinearLayout) findViewById(R.id.ll_003);
        this.tv_003_title = (TextView) findViewById(R.id.tv_003_title);
        this.gview_003 = (MyGridView) findViewById(R.id.gview_003);
        this.gview_003.setSelector(new ColorDrawable(0x00000000));
        this.myAdapter_003 = new MyAdapter(this, bean_list_003);
        this.gview_003.setAdapter(myAdapter_003);


        this.ll_004 = (LinearLayout) findViewById(R.id.ll_004);
        this.tv_004_title = (TextView) findViewById(R.id.tv_004_title);
        this.gview_004 = (MyGridView) findViewById(R.id.gview_004);
        this.gview_004.setSelector(new ColorDrawable(0x00000000));
        this.myAdapter_004 = new MyAdapter(this, bean_list_004);
        this.gview_004.setAdapter(myAdapter_004);


        this.ll_005 = (LinearLayout) findViewById(R.id.ll_005);
        this.tv_005_title = (TextView) findViewById(R.id.tv_005_title);
        this.gview_005 = (MyGridView) findViewById(R.id.gview_005);
        this.gview_005.setSelector(new ColorDrawable(0x00000000));
        this.myAdapter_005 = new MyAdapter(this, bean_list_005);
        this.gview_005.setAdapter(myAdapter_005);


        this.ll_006 = (LinearLayout) findViewById(R.id.ll_006);
        this.tv_006_title = (TextView) findViewById(R.id.tv_006_title);
        this.gview_006 = (MyGridView) findViewById(R.id.gview_006);
        this.gview_006.setSelector(new ColorDrawable(0x00000000));
        this.myAdapter_006 = new MyAdapter(this, bean_list_006);
        this.gview_006.setAdapter(myAdapter_006);


        this.ll_007 = (LinearLayout) findViewById(R.id.ll_007);
        this.tv_007_title = (TextView) findViewById(R.id.tv_007_title);
        this.gview_007 = (MyGridView) findViewById(R.id.gview_007);
        this.gview_007.setSelector(new ColorDrawable(0x00000000));
        this.myAdapter_007 = new MyAdapter(this, bean_list_007);
        this.gview_007.setAdapter(myAdapter_007);
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed runs first and finishes the activity, and then the same broadcast
        // the back button sends is fired. Leaving by either path therefore notifies
        // MainFudaActivity.
        super.onBackPressed();
        MainFudaActivity.sendBroadCastShua_Xing_yi_Dong_lie_biao(this);
    }

    private void registerListener()
    {
        // The on-screen back button does not go through onBackPressed, so it sends the broadcast
        // itself before calling finish().
        this.btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                MainFudaActivity.sendBroadCastShua_Xing_yi_Dong_lie_biao(Add_Main_Item_List_Activity.this);
                finish();
            }
        });


        // All seven grid listeners follow the same steps on their own list and adapter. The grid
        // position arg2 is used directly as an index into the section list, which relies on the
        // list order matching the cells.
        this.gview_001.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                APP_Info_Local_Bean bean = bean_list_001.get(arg2);
                // The clicked bean is marked type "2" before any other check, so this happens in
                // every branch, including for placeholder cells.
                bean.setBean_type("2");
                // Placeholder cells end the click here, and no toast or list change follows.
                if (!bean.getName().equals("空白"))
                {
                    // The clicked cell view's enabled state picks the branch. An enabled cell goes
                    // down the add path, and a disabled one goes down the remove path.
                    if (arg1.isEnabled())
                    {
                        // The add is refused once the shared home list already holds 12 or more
                        // entries. At 11 entries the check passes, and add_bean can raise the
                        // count to 12.
                        if (Fragment_111.bean_list_002.size() > 11)
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "首页最多只允许显示11个快捷菜单");
                        } else
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "添加到校园首页");
                            // The adapter is notified after changing the shared list so the grid
                            // redraws this section's cells. Other sections' grids are not
                            // notified.
                            add_bean(bean);
                            myAdapter_001.notifyDataSetChanged();
                        }
                    } else
                    {
                        Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "已从校园首页移除");
                        // Removal matches by getCmdAction, not by object identity, so it works
                        // even when the home list holds a different bean object for the same
                        // action.
                        delete_bean(bean);
                        myAdapter_001.notifyDataSetChanged();
                    }
                }
            }
        });

        // Same flow as the first grid, on bean_list_002 and myAdapter_002, and checked against the
        // same shared Fragment_111 list.
        this.gview_002.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                APP_Info_Local_Bean bean = bean_list_002.get(arg2);
                bean.setBean_type("2");
                if (!bean.getName().equals("空白"))
                {
                    if (arg1.isEnabled())
                    {
                        if (Fragment_111.bean_list_002.size() > 11)
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "首页最多只允许显示11个快捷菜单");
                        } else
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "添加到校园首页");
                            add_bean(bean);
                            myAdapter_002.notifyDataSetChanged();
                        }
                    } else
                    {
                        Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "已从校园首页移除");
                        delete_bean(bean);
                        myAdapter_002.notifyDataSetChanged();
                    }
                }
            }
        });

        // Same flow as the first grid, on bean_list_003 and myAdapter_003.
        this.gview_003.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                APP_Info_Local_Bean bean = bean_list_003.get(arg2);
                bean.setBean_type("2");
                if (!bean.getName().equals("空白"))
                {
                    if (arg1.isEnabled())
                    {
                        if (Fragment_111.bean_list_002.size() > 11)
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "首页最多只允许显示11个快捷菜单");
                        } else
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "添加到校园首页");
                            add_bean(bean);
                            myAdapter_003.notifyDataSetChanged();
                        }
                    } else
                    {
                        Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "已从校园首页移除");
                        delete_bean(bean);
                        myAdapter_003.notifyDataSetChanged();
                    }
                }
            }
        });

        // Same flow as the first grid, on bean_list_004 and myAdapter_004.
        this.gview_004.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                APP_Info_Local_Bean bean = bean_list_004.get(arg2);
                bean.setBean_type("2");
                if (!bean.getName().equals("空白"))
                {
                    if (arg1.isEnabled())
                    {
                        if (Fragment_111.bean_list_002.size() > 11)
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "首页最多只允许显示11个快捷菜单");
                        } else
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "添加到校园首页");
                            add_bean(bean);
                            myAdapter_004.notifyDataSetChanged();
                        }
                    } else
                    {
                        Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "已从校园首页移除");
                        delete_bean(bean);
                        myAdapter_004.notifyDataSetChanged();
                    }
                }
            }
        });

        // Same flow as the first grid, on bean_list_005 and myAdapter_005.
        this.gview_005.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                APP_Info_Local_Bean bean = bean_list_005.get(arg2);
                bean.setBean_type("2");
                if (!bean.getName().equals("空白"))
                {
                    if (arg1.isEnabled())
                    {
                        if (Fragment_111.bean_list_002.size() > 11)
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "首页最多只允许显示11个快捷菜单");
                        } else
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "添加到校园首页");
                            add_bean(bean);
                            myAdapter_005.notifyDataSetChanged();
                        }
                    } else
                    {
                        Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "已从校园首页移除");
                        delete_bean(bean);
                        myAdapter_005.notifyDataSetChanged();
                    }
                }
            }
        });
        // Same flow as the first grid, on bean_list_006 and myAdapter_006.
        this.gview_006.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                APP_Info_Local_Bean bean = bean_list_006.get(arg2);
                bean.setBean_type("2");
                if (!bean.getName().equals("空白"))
                {
                    if (arg1.isEnabled())
                    {
                        if (Fragment_111.bean_list_002.size() > 11)
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "首页最多只允许显示11个快捷菜单");
                        } else
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "添加到校园首页");
                            add_bean(bean);
                            myAdapter_006.notifyDataSetChanged();
                        }
                    } else
                    {
                        Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "已从校园首页移除");
                        delete_bean(bean);
                        myAdapter_006.notifyDataSetChanged();
                    }
                }
            }
        });

        // Same flow as the first grid, on bean_list_007 and the last adapter. Because every
        // section writes to one static list, the cap and duplicate checks apply across all seven
        // grids together.
        this.gview_007.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                APP_Info_Local_Bean bean = bean_list_007.get(arg2);
                bean.setBean_type("2");
                if (!bean.getName().equals("空白"))
                {
                    if (arg1.isEnabled())
                    {
                        if (Fragment_111.bean_list_002.size() > 11)
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "首页最多只允许显示11个快捷菜单");
                        } else
                        {
                            Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "添加到校园首页");
                            add_bean(bean);
                            myAdapter_007.notifyDataSetChanged();
                        }
                    } else
                    {
                        Tools.getInstance().showTextToast(Add_Main_Item_List_Activity.this, "已从校园首页移除");
                        delete_bean(bean);
                        myAdapter_007.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Adds the bean to the static Fragment_111.bean_list_002 unless an entry with an equal
     * getCmdAction is already there, in which case the call changes nothing. getCmdAction is
     * called on each existing entry, so every entry in that list needs a non-null action.
     */
    public void add_bean(APP_Info_Local_Bean bean)
    {
        boolean isHave = false;
        for (APP_Info_Local_Bean tmp_bean : Fragment_111.bean_list_002)
        {
            if (tmp_bean.getCmdAction().equals(bean.getCmdAction()))
            {
                isHave = true;
                break;
            }
        }
        if (!isHave)
        {
            // Insertion at size() - 1 places the new bean just before the current last entry, so
            // the last entry stays at the end. For example, [X, Y, Z] plus W gives [X, Y, W, Z].
            // The list needs at least one entry for this index to be valid.
            Fragment_111.bean_list_002.add(Fragment_111.bean_list_002.size() - 1, bean);
        }
    }

    /**
     * Removes from the static Fragment_111.bean_list_002 the first entry whose getCmdAction equals
     * the bean's, and leaves the list unchanged when none matches. Only the first match goes, so
     * duplicates of an action beyond the first would remain.
     */
    public void delete_bean(APP_Info_Local_Bean bean)
    {
        // -1 marks no match. The loop breaks at the first hit, so k holds the lowest matching
        // index.
        int k = -1;
        for (int i = 0; i < Fragment_111.bean_list_002.size(); i++)
        {
            APP_Info_Local_Bean tmp_bean = Fragment_111.bean_list_002.get(i);
            if (tmp_bean.getCmdAction().equals(bean.getCmdAction()))
            {
                k = i;
                break;
            }
        }
        if (k != -1)
        {
            // Removal is by index, not by object, after the search loop has finished, so the list
            // is never changed while it is being walked.
            Fragment_111.bean_list_002.remove(k);
        }
    }

}
