/*
 * First step of profile setup: the user picks a role from the R.array.role strings and moves on to
 * step 2. loadRoles rebuilds the roles list from that array, storing the 1-based index as each
 * PageConfig url and marking the chosen entry with the visible flag. A tap rebuilds the list with
 * the tapped index, getView copies the marked entry's url into selectedRole, and the next button
 * starts step 2 with it. When step 2 returns RESULT_OK, this screen passes RESULT_OK on and
 * closes.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.PageConfig;

import java.util.ArrayList;

public class UserInfoStep1Activity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView roleListView;
    private ArrayList<PageConfig> roles;

    private RoleAdapter adapter;
    /**
     * Starts as "1", matching the initial loadRoles("1"), so the first role is preselected.
     */
    private String selectedRole = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_userinfo_step1);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_next).setOnClickListener(this);
        roleListView = (ListView) findViewById(R.id.lv_status_listview);
        roleListView.setOnItemClickListener(this);
        // loadRoles both assigns the roles field and returns it, so this assignment stores the
        // same list.
        roles = loadRoles("1");
        adapter = new RoleAdapter(this);
        roleListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (!TextUtils.isEmpty(selectedRole)) {
                    // Request code 102 is checked again in onActivityResult.
                    startActivityForResult(UserInfoStep2Activity.createIntent(this, selectedRole), 102);
                } else {
                    Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show();
                }
                break;


            default:
                break;
        }
    }

    private static class RoleHolder {
        private TextView nameView;
        private CheckBox checkBox;

        public static RoleHolder create(View root) {
            RoleHolder holder = new RoleHolder();
            holder.nameView = (TextView) root.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) root.findViewById(R.id.cb_tag);
            root.setTag(holder);
            return holder;
        }
    }

    ;

    /**
     * Draws one row per role, showing a red name and a visible check for the marked role and a
     * black name for the others.
     */
    class RoleAdapter extends BaseAdapter {
        Context context;

        public RoleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return roles != null ? roles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoleHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_profile, parent, false);
                holder = RoleHolder.create(convertView);
            } else {
                holder = (RoleHolder) convertView.getTag();
            }

            holder.nameView.setText(roles.get(position).getTitle());
            // selectedRole changes only when getView binds the marked row. That row is also
            // rebuilt through loadRoles, which replaces the roles field with a fresh list marking
            // the same role.
            if (roles.get(position).getVisible()) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.red_dark));
                selectedRole = roles.get(position).getUrl();
                loadRoles(selectedRole);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.GONE);
                holder.nameView.setTextColor(getResources().getColor(R.color.black_dark));
            }

            return convertView;
        }
    }

    ;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row position p selects role id p + 1; with three roles, tapping the second row calls
        // loadRoles("2"), so only the entry with url "2" is marked visible.
        loadRoles(Integer.toString(position + 1));
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call replaces the roles field. Every entry gets url i + 1 for index i, and visible is
     * true only where that url equals the argument; a null argument marks none.
     */
    private ArrayList<PageConfig> loadRoles(String selectedRole) {
        roles = new ArrayList<PageConfig>();
        String[] roleStrings = getResources().getStringArray(R.array.role);
        if (roleStrings != null) {
            for (int i = 0; i < roleStrings.length; i++) {
                PageConfig role = new PageConfig();
                role.setUrl(Integer.toString(i + 1));
                if (selectedRole != null && selectedRole.equals(Integer.toString(i + 1))) {
                    role.setVisible(true);
                } else {
                    role.setVisible(false);
                }
                role.setTitle(roleStrings[i]);
                roles.add(role);
            }
        }

        return roles;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UserInfoStep1Activity.class);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the step 2 request is forwarded, so the caller of this screen also
        // receives RESULT_OK.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
