/*
 * Lets the user pick a group member to mention in a chat. It requests the members of the group
 * whose id came in the intent, puts an entry for everyone at the top whose id is every member id
 * joined by commas, removes the logged-in user, and lists the rest with a nickname search box.
 * Picking a row returns the chosen id and "@nickname", each followed by a space, as the activity
 * result, and then finishes. displayedUsers holds the rows the adapter draws. groupMembers keeps
 * the full list, which the filter searches and restores when the query is emptied. onMembersLoaded
 * calls the adapter, so initViews must already have created it.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.GroupChatRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAtActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener{

    private ListView listView;
    private EditText searchEdit;
    private UserAdapter adapter;
    private ImageButton clearButton;
    /**
     * Rows the adapter draws. onMembersLoaded fills it, and UserFilter.publishResults rewrites it
     * after each query.
     */
    private List<User> displayedUsers = new ArrayList<User>();
    /**
     * Assigned in onMembersLoaded to the same list object as the response's members. That list
     * includes the everyone entry and leaves out the logged-in user.
     */
    private List<User> groupMembers; //缓存群聊的群成员列表
    /**
     * Extra key shared by newIntent, which writes the group id, and onCreate, which reads it.
     */
    private static String groupIdExtra = "groupid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_at);
        // Reads the id that newIntent stored under groupIdExtra.
        String groupId = getIntent().getStringExtra(groupIdExtra);
        loadGroupMembers(groupId);

        initViews();


    }

    private void initViews(){
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_bar_title)).setText("选择群成员");

        PullToRefreshListView pullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_list);
        // Pulling is disabled, so the widget serves only as a plain ListView host.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullRefreshListView.getRefreshableView();
        adapter = new UserAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchEdit = (EditText) findViewById(R.id.query);
        String strSearch = getResources().getString(R.string.search);
        searchEdit.setHint(strSearch);

        clearButton = (ImageButton) findViewById(R.id.search_clear);

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reruns the filter. Filter runs performFiltering on a worker thread
                // and publishResults on the UI thread.
                adapter.getFilter().filter(s);
                // The clear button shows only while there is text. INVISIBLE keeps its layout
                // space so the search box does not shift.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this);
        listView.requestFocus();
    }

    /**
     * The handler ties onMembersLoaded to the request, and execute then sends it.
     */
    private void loadGroupMembers(String groupId){
        GroupChatRequest request = new GroupChatRequest(groupId);
        new MokaHttpResponseHandler(request, this::onMembersLoaded);
        MokaRestClient.execute(request);
    }

    /**
     * Returns without touching views if the activity is closing. Status 0 means the member list
     * arrived.
     */
    void onMembersLoaded(BasicResponse response){
        if(!isFinishing()){
            hideLoading();
            if(response.status == 0){
                GroupChatRequest.GroupChatResponse data = (GroupChatRequest.GroupChatResponse)response;

                StringBuffer userBuffer = new StringBuffer();
                // The subscription runs synchronously over the list and appends each id plus a
                // comma. For example, ids 11 and 12 give "11,12,".
                rx.Observable.from(data.members).subscribe(user -> appendUserId(userBuffer, user));
                // Drops the trailing comma, so "11,12," becomes "11,12".
                userBuffer.deleteCharAt(userBuffer.length() - 1);
                String allUserId = userBuffer.substring(0,userBuffer.length() - 0);
                //将"全体成员"加到列表首位，其id为所有成员id，以逗号分隔
                User user = new User();
                user.setNickname("全体成员");
                user.setId(allUserId);
                // Inserted at index 0 so that it is the first row. getView tags the head view of
                // position 0 with the group icon.
                data.members.add(0,user);

                // Removes every entry whose id equals the logged-in user's id. i-- makes the
                // element that shifted into slot i get checked too. In a one-member group the
                // everyone id equals that member's id, so both entries are removed.
                for(int i=0;i<data.members.size();i++){
                    if(data.members.get(i).getId().equals(MoKaApplication.getInstance().getLoginUser().getId())){
                        data.members.remove(i);
                        i--;
                    }
                }
                // displayedUsers gets the same User objects, while groupMembers keeps the list
                // itself for later filtering.
                displayedUsers.addAll(data.members);
                groupMembers = data.members;

                adapter.notifyDataSetChanged();
            }
            else {
                // Any other status shows the server's message, and the list stays empty.
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends one id and a comma. onMembersLoaded strips the final comma afterwards.
     */
    static void appendUserId(StringBuffer buffer, User user){
        buffer.append(user.getId());
        buffer.append(",");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_title_bar_left:
                finish();
                break;
            // Clearing the text fires onTextChanged with empty text, which restores the full list
            // and hides this button.
            case R.id.search_clear:
                searchEdit.getText().clear();
                hideKeyboard();
                break;
        }
    }

    /**
     * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when no view
     * has focus to supply a window token.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the launch intent and stores the group id under the key that onCreate reads.
     */
    public static Intent newIntent(Context context, String groupId){
        Intent intent = new Intent(context, GroupChatAtActivity.class);
        intent.putExtra(groupIdExtra,groupId);
        return intent;
    }

    /**
     * Cached on each inflated row with setTag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private User user;
    }

    class UserAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private UserFilter filter;

        public UserAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Created lazily, with one filter per adapter, so its queryValid flag persists between
         * queries.
         */
        public UserFilter getFilter() {
            if (filter == null) {
                filter = new UserFilter();
            }
            return filter;
        }

        @Override
        public int getCount() {
            return displayedUsers == null ? 0 : displayedUsers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the User. onItemClick relies on id, which getItemId also
            // sets to the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_at, null);
                holder = new ViewHolder();
                holder.headView = (ImageView) convertView.findViewById(R.id.image_headview);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.user = displayedUsers.get(position);
            // Each bind starts from the group icon, so a recycled row does not keep a previous
            // avatar when the user has no picture.
            holder.headView.setImageDrawable(getDrawable(R.drawable.group_icon));

            // Only position 0 gets the group-icon tag, and the tag stays on the view when the row
            // is recycled.
            if(position == 0) {
                holder.headView.setTag(R.drawable.group_icon);
            }
            // When the user has a head picture, ImageLoader loads it over the default icon.
            if(StringUtils.isNonEmpty(holder.user.getHead_pic())) {
                ImageLoader.getInstance().displayImage(holder.user.getHead_pic(), holder.headView);
            }else {
                if(holder.headView.getTag()!=null && (Integer)holder.headView.getTag() == R.drawable.group_icon) {
                    holder.headView.setImageDrawable(getDrawable(R.drawable.group_icon));
                }
            }
            holder.nameView.setText(holder.user.getNickname());

            return convertView;

        }

    }

    /**
     * queryValid records whether the last query was non-empty, so publishResults can tell "no
     * matches" from "no query".
     */
    private class UserFilter extends Filter {
        boolean queryValid;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty constraint returns results with count 0 and no values. publishResults then
            // restores groupMembers.
            queryValid = false;
            FilterResults filterResults = new FilterResults();
            List<User> filterUserList = new ArrayList<>();
            if(StringUtils.isNonEmpty(constraint.toString())) {
                queryValid = true;
                for (User user : groupMembers) {
                    // Case-sensitive substring match on the nickname. The everyone entry can match
                    // as well.
                    if (user.getNickname().contains(constraint)) {
                        filterUserList.add(user);
                    }
                }
                filterResults.values = filterUserList;
                filterResults.count = filterUserList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // At least one match replaces the list with the matches. With no matches and a
            // non-empty query, the list stays empty. The list is changed only here, on the UI
            // thread.
            displayedUsers.clear();
            if(results.count > 0){
                displayedUsers.addAll((List<User>)results.values);
            }
            else if(!queryValid){
                displayedUsers.addAll(groupMembers);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Because getItemId returns the position, id indexes displayedUsers as currently filtered. For
     * the everyone row the ID extra is a list such as "11,12 ".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        intent.putExtra("atNumberID",displayedUsers.get((int) id).getId()+" ");
        intent.putExtra("atNumberName", "@"+displayedUsers.get((int) id).getNickname()+" ");

        setResult(RESULT_OK, intent);

        finish();

    }
}
