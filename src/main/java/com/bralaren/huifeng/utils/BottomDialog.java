/*
 * Shows a bottom-anchored dialog for picking an employee. It starts with the list passed in. Each
 * edit of the search box queries the local database for employees of the logged-in site whose name
 * or code contains the typed text, then rebuilds the list. Tapping a row hands that employee's
 * code and name to the listener, and the close label hides the dialog. The content area is capped
 * at half the screen height.
 */
package com.bralaren.huifeng.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.R;
import com.bralaren.huifeng.adapter.EmpAdapter;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.dbframe.sql.FindSql;
import com.bralaren.huifeng.dbframe.sql.SqlFactory;
import com.bralaren.huifeng.entity.Employee;

import java.util.List;

public class BottomDialog extends Dialog {
    /**
     * Receives the chosen employee's code and name once per row tap; the dialog does not close
     * itself afterwards.
     */
    private final onEmpListener onEmpListener;
    /**
     * Replaced by each non-empty search result. Both refresh and the click handler read it, so row
     * positions map to the list currently shown.
     */
    private List<Employee> employeeList;
    private EmpAdapter adapter;
    private final Context context;
    private TextView tvClose;
    private RecyclerView recyclerView;
    private DBExecutor mDbExecutor;
    private LinearLayout llContent;
    private EditText etEmp;

    public BottomDialog(Context context, int themeResId,List<Employee> employeeList,onEmpListener onEmpListener) {
        super(context, themeResId);
        this.context = context;
        this.employeeList=employeeList;
        this.onEmpListener=onEmpListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog);
        // The executor must be obtained before initListener, since every search runs through it.
        mDbExecutor = DBExecutor.getInstance(context);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
        initListener();
    }

    private void initListener() {
        etEmp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SharedPreferences sp = getContext().getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE);
                Log.i("zs",sp.getString(JGConfig.LOGIN_SITE_NAME, ""));
                // An empty box skips the query, so clearing the text leaves the last result on
                // screen rather than restoring the original list.
                if (!s.toString().equals("")) {
                    // The site comes from the saved login preferences, and the typed text is
                    // wrapped in % on both sides, so typing 12 matches codes such as A120 or names
                    // containing 12.
                    FindSql findSql = SqlFactory.find(Employee.class)
                            .where("ownerSite=? and (employeeName like ? or employeeCode like ?)",
                                    sp.getString(JGConfig.LOGIN_SITE_NAME, ""),
                                    "%" + s.toString() + "%",
                                    "%" + s.toString() + "%");
                    employeeList = mDbExecutor.executeQuery(findSql);}
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvClose = (TextView) findViewById(R.id.tv_close);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        etEmp = (EditText) findViewById(R.id.etEmp);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        refresh();
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDialog.this.hide();
            }
        });
        // Runs after each layout and takes the screen height as the second value returned by
        // DisplayUtil. If the content is taller than half the screen, it is fixed to exactly half,
        // e.g. 960 pixels on a 1920-pixel-high screen.
        llContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int bottomHeight = v.getHeight();
                int screenHeight = DisplayUtil.getRealScreenRelatedInformation(getContext())[1];
                // 内容高度不超过屏幕的一半
                if (bottomHeight > screenHeight / 2) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenHeight / 2);
                    v.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void refresh() {
        // A new adapter and click listener are created on every call, so both the view and the
        // click lookup use the current employeeList.
        adapter = new EmpAdapter(employeeList, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Employee employee = employeeList.get(position);
                BottomDialog.this.onEmpListener.empSuccess(employee.getEmployeeCode(),employee.getEmployeeName());
            }
        });
    }

    public interface onEmpListener{
        void empSuccess(String code, String name);
    }
}
