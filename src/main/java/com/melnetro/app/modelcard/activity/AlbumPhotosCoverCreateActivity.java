/*
 * Runs the screen for creating a new album or editing an existing one: title, public or private
 * access with a gold-coin visit price, and one genre picked from a list. The creation or edit
 * intent sets editMode, which decides everything after it. In create mode a local AlbumDetail is
 * filled with defaults. In edit mode the detail is fetched and shown, and saving or deleting works
 * on that album's id. The right title button checks the input and sends albumDetail's privacy and
 * coin values as a small JSON "open" string with a create or edit request.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumGenre;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AlbumDeleteRequest;
import com.melnetro.app.modelcard.request.AlbumDetailRequest;
import com.melnetro.app.modelcard.request.AlbumEditRequest;
import com.melnetro.app.modelcard.request.CreateAlbumRequest;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.ListViewUtils;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.List;

public class AlbumPhotosCoverCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    private Button rightButton, deleteButton;
    private TextView goldCoinView;
    private EditText nameEdit;
    private CheckBox publicCheck, privateCheck;
    private ListView styleList;
    /**
     * Caches the two views of one genre row so recycled rows skip findViewById.
     */
    class GenreViewHolder {
        private TextView nameText;
        private CheckBox checkBox;
    }
    class GenreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero rows when no language data was loaded, so the list stays empty instead
            // of failing.
            if(genreList==null) {
                return 0;
            }else {
                return genreList.size();
            }
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the AlbumGenre, so callers must look up genreList
            // themselves.
            return position;
        }
        @Override
        public long getItemId(int position) {
            // Uses the numeric genre code as the row id, so every album_genre must parse as a
            // long.
            return Long.parseLong(genreList.get(position).getAlbum_genre());
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GenreViewHolder holder=null;
            if(convertView==null) {
                convertView= LayoutInflater.from(AlbumPhotosCoverCreateActivity.this).inflate(R.layout.item_album_type,null);
                holder=new GenreViewHolder();
                holder.checkBox=(CheckBox)convertView.findViewById(R.id.check_status);
                holder.nameText=(TextView)convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder=(GenreViewHolder)convertView.getTag();
            }
            holder.nameText.setText(genreList.get(position).getAlbum_genre_name());
            // Recycled rows may still be checked from an earlier position, so each row is cleared
            // before its state is set.
            holder.checkBox.setChecked(false);
            // Checks the row at index selectedGenre. Only when selectedGenre is -1 does it compare
            // genre codes against originalGenre from the loaded album.
            if(selectedGenre!=-1) {
                if(position==selectedGenre) {
                    holder.checkBox.setChecked(true);
                }
            }else {
                if(genreList.get(position).getAlbum_genre().equals(originalGenre)) {
                    holder.checkBox.setChecked(true);
                }
            }
            return convertView;
        }
    }
    private GenreAdapter genreAdapter;
    private List<AlbumGenre> genreList;
    private AlbumDetail albumDetail;
    /**
     * Index into genreList, not a genre code. It defaults to 0, the first genre.
     */
    private int selectedGenre=0;
    private boolean editMode;
    private RuleLimit ruleLimit;
    private String albumId;
    /**
     * Request code that ties the coin picker's result to this screen in onActivityResult.
     */
    private static int goldRequestCode=1;
    /**
     * Genre code of the album as loaded from the server, kept for the adapter's fallback check.
     */
    private String originalGenre;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createa_lbum);
        String albumGenre=getIntent().getStringExtra("albumedit_style");
        // Maps the genre code passed in the edit intent to its list index. With no match, or no
        // extra at all in create mode (equals(null) is false), selectedGenre stays 0.
        for(int i=0;i<MoKaApplication.currentLang.getAlbumGenreList().size();i++) {
            if(MoKaApplication.currentLang.getAlbumGenreList().get(i).getAlbum_genre().equals(albumGenre)) {
                selectedGenre=i;
                break;
            }
        }
        editMode=getIntent().getBooleanExtra("albumedit",false);
        // Only edit mode carries an album id. Create mode leaves albumId null.
        if(editMode) {
            albumId=getIntent().getStringExtra("albumdetail_id");
        }
        initViews();
        initData();
    }
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        findViewById(R.id.ib_title_bar_left).setVisibility(View.VISIBLE);
        titleView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_album_public).setOnClickListener(this);
        findViewById(R.id.ll_album_private).setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
        deleteButton=(Button)findViewById(R.id.bt_album_del);
        deleteButton.setOnClickListener(this);
        goldCoinView=(TextView)findViewById(R.id.tv_alobum_goldcoin);
        if(MoKaApplication.hasLang()) {
            genreList = MoKaApplication.currentLang.getAlbumGenreList();
        }
        // Edit mode gets the save label and a visible delete button. Create mode keeps delete
        // hidden.
        if(editMode) {
            rightButton.setText("保存");
            deleteButton.setVisibility(View.VISIBLE);
        }else {
            rightButton.setText("新建");
        }
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        nameEdit=(EditText)findViewById(R.id.ed_album_name);
        publicCheck=(CheckBox)findViewById(R.id.check_type_public);
        privateCheck=(CheckBox)findViewById(R.id.check_type_private);
        styleList=(ListView)findViewById(R.id.list_style_type);
        genreAdapter=new GenreAdapter();
        styleList.setAdapter(genreAdapter);
        styleList.setOnItemClickListener(this);
        ListViewUtils.setListViewHeightBasedOnChildren(styleList);
        // Must run before the hint line, because it is what sets ruleLimit. Swapping the two would
        // dereference a null ruleLimit.
        setupNameFilter();
        nameEdit.setHint("相册名称,最多"+ruleLimit.getMax()+"个字");
    }
    private void initData() {
        // In edit mode albumDetail stays null until the detail request returns. Taps and saves
        // that need it are ignored until then.
        if(editMode) {
            loadAlbumDetail();
        }else {
            // New albums start public with a visit price of "0" and the genre at selectedGenre, so
            // validation passes once a title is entered.
            albumDetail=new AlbumDetail();
            publicCheck.setChecked(true);
            privateCheck.setChecked(false);
            albumDetail.setIs_private("0");
            albumDetail.setVisit_coin("0");
            albumDetail.setAlbum_genre(genreList.get(selectedGenre).getAlbum_genre());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
            break;
            case R.id.ll_album_public : {
                // Privacy can only be changed while creating. In edit mode these rows ignore taps.
                if(!editMode) {
                    publicCheck.setChecked(true);
                    privateCheck.setChecked(false);
                    albumDetail.setIs_private("0");
                    albumDetail.setVisit_coin("0");
                }
            }
            break;
            case R.id.ll_album_private:{
                if(!editMode) {
                    // Strips the last two characters of the shown price, the two-character "金币"
                    // suffix that fillAlbumDetail also appends. For example "20金币" gives "20". The
                    // text must have at least two characters.
                    String goldCoin = goldCoinView.getText().toString().substring(0, goldCoinView.getText().toString().length() - 2);
                    albumDetail.setIs_private("1");
                    albumDetail.setVisit_coin(goldCoin);
                    publicCheck.setChecked(false);
                    privateCheck.setChecked(true);
                    // The price is set from the current text first, then replaced by the picker's
                    // choice if it returns RESULT_OK.
                    startActivityForResult(PrivateAlbumGoldSelect.createIntent(this), goldRequestCode);
                }
            }
            break;
            case R.id.bt_album_del: {
                new MokaDialogBuilder(this).setMessage("确定删除相册吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new MokaDialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                deleteAlbum();
                            }
                        })
                        .show();
            }
            break;
            case R.id.btn_title_bar_right_btn:
                // Skips saving while albumDetail is still null in edit mode, or when validateInput
                // rejects the input.
                if(albumDetail!=null&&validateInput()) {
                    albumDetail.setTitle(nameEdit.getText().toString().trim());
                    // Builds the JSON by concatenation. With private "1" and coin "20" it yields
                    // {"open":{"is_private":"1","visit_coin":"20"}}.
                    String open=new String("{\"open\":{\"is_private\":\""+albumDetail.getIs_private()+"\",\"visit_coin\":\""+albumDetail.getVisit_coin()+"\"}}");
                    if(editMode) {
                        updateAlbum(albumDetail.getTitle(), albumDetail.getAlbum_genre(), open);
                    }else {
                        createAlbum(albumDetail.getTitle(), albumDetail.getAlbum_genre(), open);
                    }
                }
            break;
        }
    }
    private void deleteAlbum() {
        // Deletes by the album id of the edit intent, so this is only reachable in edit mode.
        AlbumDeleteRequest request = new AlbumDeleteRequest(MoKaApplication.getInstance().getLoginUser().getId(), albumId);
        // On success it also closes any AlbumUploadPhotoActivity in the stack, then this screen.
        // On failure it only shows the server message.
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The reply can arrive after the user has left, so UI work is skipped while the
                // activity is finishing.
                if (!isFinishing()) {
                    if (response.status == 0) {
                        ActivityStack.getInstance().finishActivity(AlbumUploadPhotoActivity.class);
                        finish();
                    } else {
                        Toast.makeText(AlbumPhotosCoverCreateActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }
    /**
     * Checks run in order: non-empty title, title length within ruleLimit, privacy set, genre set.
     * Only the first failing check shows its toast.
     */
    private boolean validateInput() {
        boolean valid=false;
        if(!StringUtils.isNonEmpty(nameEdit.getText().toString().trim())) {
            Toast.makeText(this,"请输入相册名称",Toast.LENGTH_SHORT).show();
        }else {
            // Length is counted on the trimmed title. With the default limits 1 to 6, "  ab "
            // counts as 2 and passes. The LengthFilter already stops typing past the maximum.
            if(nameEdit.getText().toString().trim().length()<ruleLimit.getMin()||nameEdit.getText().toString().trim().length()>ruleLimit.getMax()) {
                Toast.makeText(this,ruleLimit.getMin()+"个字以上"+ruleLimit.getMax()+"字以内",Toast.LENGTH_SHORT).show();
            }else {
                if(albumDetail.getIs_private()==null) {
                    Toast.makeText(this,"请设置相册隐私",Toast.LENGTH_SHORT).show();
                }else {
                    if(albumDetail.getAlbum_genre()==null) {
                        Toast.makeText(this,"请选择风格",Toast.LENGTH_SHORT).show();
                    }else {
                        valid=true;
                    }
                }
            }
        }
        return valid;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave privacy and coin unchanged.
        if(resultCode==RESULT_OK) {
            // Only the coin picker's result is handled, and it marks the album private.
            if(requestCode==goldRequestCode) {
                goldCoinView.setText(data.getStringExtra("goldcoin"));
                albumDetail.setIs_private("1");
                // Like the displayed text, the returned extra is cut by its last two characters
                // before being stored. For example "50金币" is stored as "50".
                albumDetail.setVisit_coin(data.getStringExtra("goldcoin").substring(0, data.getStringExtra("goldcoin").length() - 2));
            }
        }
    }
    /**
     * Edits the loaded album using its own id from albumDetail, not the intent extra.
     */
    private void updateAlbum(String albumTitle,String albumGenre,String open) {
        AlbumEditRequest request=new AlbumEditRequest(albumDetail.getAlbumId(),albumTitle,"2",null,null,albumGenre,open);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    // Hands the new title back to the caller only on success. The message toast
                    // and finish() happen in both cases.
                    if (response.status == 0) {
                        AlbumEditRequest.AlbumEditResponse albumEditResponse=(AlbumEditRequest.AlbumEditResponse)response;
                        Intent intent=new Intent();
                        intent.putExtra("albumtitle",albumEditResponse.albumTitle);
                        AlbumPhotosCoverCreateActivity.this.setResult(RESULT_OK, intent);
                    }
                    Toast.makeText(AlbumPhotosCoverCreateActivity.this,response.msg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        MokaRestClient.execute(request);
    }
    /**
     * Copies the fetched detail into the form. A private album shows its price with the "金币"
     * suffix that the private-row handler strips again.
     */
    private void fillAlbumDetail() {
        nameEdit.setText(albumDetail.getTitle());
        originalGenre=albumDetail.getAlbum_genre();
        if(albumDetail.getIs_private().equals("1")) {
            publicCheck.setChecked(false);
            privateCheck.setChecked(true);
            goldCoinView.setText(albumDetail.getVisit_coin()+"金币");
        }else {
            publicCheck.setChecked(true);
            privateCheck.setChecked(false);
        }
        // Redraws the genre rows now that originalGenre is known.
        genreAdapter.notifyDataSetChanged();
    }
    private void loadAlbumDetail() {
        AlbumDetailRequest request=new AlbumDetailRequest(albumId);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    if (response.status == 0) {
                        AlbumDetailRequest.AlbumDetailResponse albumResponse=(AlbumDetailRequest.AlbumDetailResponse)response;
                        // Replaces albumDetail, which enables saving and genre taps from here on.
                        albumDetail=albumResponse.detail;
                        fillAlbumDetail();
                    }else {
                        Toast.makeText(AlbumPhotosCoverCreateActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }
    private void createAlbum(String albumTitle,String albumGenre,String open) {
        User user=MoKaApplication.getInstance().getLoginUser();
        // Uses the logged-in user's id as owner. On success it hands the returned album's title,
        // id and author to the upload screen and closes this one.
        CreateAlbumRequest request = new CreateAlbumRequest(user.getId(), albumTitle, "2", "0", null, albumGenre,open);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    if (response.status == 0) {
                        CreateAlbumRequest.CreateAlbumResponse resp = (CreateAlbumRequest.CreateAlbumResponse) response;
                        startActivity(AlbumUploadPhotoActivity.createIntent(AlbumPhotosCoverCreateActivity.this, resp.album.getTitle(), resp.album.getAlbumId(), resp.album.getAuthorId()));
                        finish();
                    } else {
                        Toast.makeText(AlbumPhotosCoverCreateActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores genre taps while the edit-mode detail is still loading.
        if(albumDetail==null) {
            return;
        }
        selectedGenre=position;
        // Stores the genre code while selectedGenre keeps the row index, so the adapter and the
        // request stay in step.
        albumDetail.setAlbum_genre(genreList.get(position).getAlbum_genre());
        genreAdapter.notifyDataSetChanged();
    }
    /**
     * Intent for create mode. It carries no album id or genre, so genre index 0 is used.
     */
    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, AlbumPhotosCoverCreateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("albumedit",false);
        return intent;
    }
    /**
     * Intent for edit mode. albumStyle must be a genre code from the current language list to
     * preselect its row.
     */
    public static Intent createEditIntent(Context context,String title,String albumId,String albumStyle) {
        Intent intent=new Intent(context, AlbumPhotosCoverCreateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("albumedit",true);
        intent.putExtra("albumdetail_id", albumId);
        intent.putExtra("albumedit_style",albumStyle);
        return intent;
    }
    private void setupNameFilter() {
        // Without loaded rules the title falls back to 1 to 6 characters. Otherwise it uses the
        // "album_title" rule.
        if(Constants.ruleLimits==null) {
            ruleLimit=new RuleLimit();
            ruleLimit.setMax(6);
            ruleLimit.setMin(1);
        }else {
            ruleLimit=Constants.ruleLimits.get("album_title");
        }
        // Caps typed input at the rule maximum, so validateInput's upper bound only matters if the
        // limits change.
        InputFilter maxLengthFilter = new android.text.InputFilter.LengthFilter(ruleLimit.getMax());
        InputFilter[] filters = {maxLengthFilter};
        nameEdit.setFilters(filters);
    }
}
