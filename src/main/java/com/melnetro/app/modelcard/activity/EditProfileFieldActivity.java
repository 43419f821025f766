/*
 * Edits one profile attribute of the logged-in user, chosen by the integer type passed in the
 * intent. onCreate picks a layout for the type and loads the length limits. initViews then binds
 * the views and fills them with the user's current value, a length filter and a prompt. When save
 * is tapped, onClick reads either the three measurement fields or the single text field and checks
 * them against the type's limits. It writes changed values onto the user object through its
 * setters, calls UserModel.updateUser only if something changed, and then finishes. The limits
 * come from Constants.ruleLimits when that map is set, otherwise from fixed defaults.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.StringUtils;

public class EditProfileFieldActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton backButton;
    private EditText infoEdit;
    private EditText bustEdit;
    private EditText waistEdit;
    private EditText hiplineEdit;
    private TextView tipView;
    private TextView unitView;
    private TextView descriptView;

    /**
     * Read once in onCreate; the layout choice, initViews and onClick all branch on it.
     */
    private int attributeType;
    /**
     * Stays null when no one is logged in, and then the edit views are never bound and save does
     * nothing.
     */
    private User user = null;
    /**
     * Each limit holds a min and max length; loadRuleLimits fills all nine before initViews reads
     * them.
     */
    private RuleLimit nicknameLimit;
    private RuleLimit workhistoryLimit;
    private RuleLimit studioLimit;
    private RuleLimit introductionLimit;
    private RuleLimit chineseNameLimit;
    private RuleLimit foreignNameLimit;
    private RuleLimit schoolLimit;
    private RuleLimit companyLimit;
    private RuleLimit jobLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, which matches none of the literal types 54 to 58 or 61.
        attributeType = getIntent().getIntExtra("user_attribute_type",
                -1);
        // sanwei: bust/waist/hipline; signature, work history, introduction, 54: multi-line text;
        // nickname, 55-58, 61: short single-line text
        if (NetConstants.USER_ATTRIBUTE_TYPE_SANWEI_PROFILE == attributeType) {
            // initViews looks up et_bust, et_waist and et_hipline only for this type, so this
            // layout must provide them.
            setContentView(R.layout.activity_edit_sanwei);
        } else if ((NetConstants.USER_ATTRIBUTE_TYPE_SIGNNATURE_PROFILE == attributeType)
                || (NetConstants.USER_ATTRIBUTE_TYPE_WORK_HISTORY_PROFILE == attributeType)
                || (NetConstants.USER_ATTRIBUTE_TYPE_PERSONAL_INTRODUCTION_PROFILE == attributeType)
                || (54 == attributeType)) {
            setContentView(R.layout.activity_edit_profile_field_more);
        } else if ((NetConstants.USER_ATTRIBUTE_TYPE_NICKNAME_PROFILE == attributeType) ||
                (55 == attributeType) ||
                (56 == attributeType) ||
                (57 == attributeType) ||
                (58 == attributeType) ||
                (61 == attributeType)) {
            setContentView(R.layout.activity_edit_profile_field_nickname);
        } else {
            // Any type not listed above gets the generic layout, including a type of -1.
            setContentView(R.layout.activity_edit_profile_field);
        }

        // Must run before initViews, which reads the limit fields for filters and tip text;
        // setContentView must come first because initViews finds its views in the chosen layout.
        this.loadRuleLimits();
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        // The right title-bar button becomes the save button; its clicks go to onClick along with
        // the back button's.
        Button doneButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
        doneButton.setText(getString(R.string.save));
        doneButton.setTextColor(getResources().getColor(R.color.red_dark));
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(View.VISIBLE);

        ((ImageButton) findViewById(R.id.ib_title_bar_right)).setVisibility(View.GONE);

        // With no user the method stops here with only the title bar set up, and onClick checks
        // the same null before saving.
        user = MoKaApplication.getInstance().getLoginUser();
        if (user == null) {
            return;
        }

        // This type fills three fields and returns early, so infoEdit, unitView and descriptView
        // stay null for it; onClick reads only the three fields for this type.
        if (NetConstants.USER_ATTRIBUTE_TYPE_SANWEI_PROFILE == attributeType) {
            bustEdit = (EditText) findViewById(R.id.et_bust);
            waistEdit = (EditText) findViewById(R.id.et_waist);
            hiplineEdit = (EditText) findViewById(R.id.et_hipline);
            tipView = (TextView) findViewById(R.id.tv_tip);

            titleView.setText(R.string.sanwei);
            tipView.setText(R.string.tip_sanwei);

            bustEdit.setText(user.getBust());
            waistEdit.setText(user.getWaist());
            hiplineEdit.setText(user.getHipline());

            return;
        } else {
            // These four lookups run for every type except the measurement one, so each layout
            // chosen for those types must contain all four ids.
            infoEdit = (EditText) findViewById(R.id.et_info);
            tipView = (TextView) findViewById(R.id.tv_tip);
            unitView = (TextView) findViewById(R.id.text_unit);
            descriptView = (TextView) findViewById(R.id.text_descript);

            // Each branch sets the filter, title, tip and prefilled value for its type;
            // descriptView and unitView are set only by some branches and otherwise keep their
            // layout text.
            if (NetConstants.USER_ATTRIBUTE_TYPE_NICKNAME_PROFILE == attributeType) {
                // The LengthFilter blocks typing past the max, for example an 11th character with
                // the default nickname limit of 10. The min is only shown in the tip and is
                // enforced on save.
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(nicknameLimit.getMax())
                });
                titleView.setText(R.string.nickname);
                // The tip is built from the same limit's min and max, so it follows whichever
                // source loadRuleLimits used.
                tipView.setText(nicknameLimit.getMin() + "个字以上" + nicknameLimit.getMax() + "个字以内");
                infoEdit.setText(user.getNickname());

                descriptView.setText(R.string.nickname);
            } else if (55 == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(chineseNameLimit.getMax())
                });
                titleView.setText("中文名");
                tipView.setText(chineseNameLimit.getMin() + "个字以上" + chineseNameLimit.getMax() + "个字以内");
                infoEdit.setText(user.getChineseName());

                descriptView.setText("中文名");
            } else if (56 == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(foreignNameLimit.getMax())
                });
                titleView.setText("外文名");
                tipView.setText(foreignNameLimit.getMin() + "个字以上" + foreignNameLimit.getMax() + "个字以内");
                infoEdit.setText(user.getForeignName());

                descriptView.setText("外文名");
            } else if (57 == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(schoolLimit.getMax())
                });
                titleView.setText("毕业院校");
                tipView.setText(schoolLimit.getMin() + "个字以上" + schoolLimit.getMax() + "个字以内");
                infoEdit.setText(user.getSchool());

                descriptView.setText("毕业院校");
            } else if (58 == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(companyLimit.getMax())
                });
                titleView.setText("经纪公司");
                tipView.setText(companyLimit.getMin() + "个字以上" + companyLimit.getMax() + "个字以内");
                infoEdit.setText(user.getCompany());

                descriptView.setText("经纪公司");
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_SIGNNATURE_PROFILE == attributeType) {
                // The signature's max of 30 is fixed here rather than taken from a rule limit, and
                // onClick applies no other length check to it.
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(30)
                });
                titleView.setText(R.string.signature);
                tipView.setText(R.string.tip_signatue);
                infoEdit.setText(user.getMark());
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_WORK_HISTORY_PROFILE == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(workhistoryLimit.getMax())
                });
                titleView.setText(R.string.work_history);
                tipView.setText(workhistoryLimit.getMin() + "至" + workhistoryLimit.getMax() + "字");
                infoEdit.setText(user.getWorkhistory());
                // The language tip is used only when that object exists and its tip has
                // non-whitespace text; a null, empty or blank tip falls back to the string
                // resource.
                if (MoKaApplication.currentLang != null && !TextUtils
                        .isEmpty(MoKaApplication.currentLang.getWorkhistory_tip())
                        && MoKaApplication.currentLang.getWorkhistory_tip().trim().length() > 0) {
                    infoEdit.setHint(MoKaApplication.currentLang.getWorkhistory_tip());
                } else {
                    infoEdit.setHint(R.string.work_history_hint);
                }
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_PERSONAL_INTRODUCTION_PROFILE == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(introductionLimit.getMax())
                });
                titleView.setText(R.string.personal_introduction);
                tipView.setText(introductionLimit.getMin() + "至" + introductionLimit.getMax() + "字");
                infoEdit.setText(user.getIntroduction());
                infoEdit.setHint(R.string.personal_introduction_hint);
            } else if (54 == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(studioLimit.getMax())
                });
                titleView.setText(R.string.studio);
                tipView.setText(studioLimit.getMin() + "个字以上" + studioLimit.getMax() + "个字以内");
                infoEdit.setText(user.getStudio());
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE == attributeType) {
                // No text, filter or unit is set, so the field starts with whatever the layout
                // holds; onClick has no save branch for this type.
                titleView.setText(R.string.work_tag);
                tipView.setText(R.string.tip_work_tag);
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_PAYMENT_PROFILE == attributeType) {
                // Numeric types switch the keyboard to digits with a decimal point instead of
                // adding a length filter, and show a unit label.
                infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                titleView.setText(R.string.payment);
                tipView.setText(R.string.tip_payment);
                infoEdit.setText(user.getPayment());
                unitView.setText(R.string.unit_payment);

                descriptView.setText(R.string.payment);
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE == attributeType) {
                titleView.setText(R.string.style_tag);
                tipView.setText(R.string.tip_style_tag);
                infoEdit.setText(user.getWorkstyle());
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_PROFILE == attributeType) {
                infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                titleView.setText(R.string.leg_length);
                tipView.setText(R.string.tip_leg_length);
                infoEdit.setText(user.getLeg());
                unitView.setText(R.string.unit_cm);

                descriptView.setText(R.string.leg_length);
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_HEIGHT_PROFILE == attributeType) {
                infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                titleView.setText(R.string.height);
                infoEdit.setText(user.getHeight());
                unitView.setText(R.string.unit_cm);
                tipView.setText(R.string.tip_height);

                descriptView.setText(R.string.height);
            } else if (NetConstants.USER_ATTRIBUTE_TYPE_WEIGHT_PROFILE == attributeType) {
                infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                titleView.setText(R.string.weight);
                tipView.setText(R.string.tip_weight);
                infoEdit.setText(user.getWeight());
                unitView.setText(R.string.unit_kg_cn);

                descriptView.setText(R.string.weight);
            } else if (61 == attributeType) {
                infoEdit.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(jobLimit.getMax())
                });
                titleView.setText("职业");
                tipView.setText(jobLimit.getMin() + "个字以上" + jobLimit.getMax() + "个字以内");
                infoEdit.setText(user.getJob());

                descriptView.setText("职业");
            }

            // Moves the cursor to the end of a prefilled value so typing appends to it; an empty
            // field is skipped.
            if (!TextUtils.isEmpty(infoEdit.getText())) {
                infoEdit.setSelection(infoEdit.getText().length());
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Back closes without storing anything.
        if (R.id.ib_title_bar_left == id) {
            finish();
        } else if (R.id.btn_title_bar_right_btn == id) {
            // Matches the early return in initViews: with no user the edit views were never bound.
            if (user == null) {
                return;
            }
            // Only one group is filled: the three measurements for the sanwei type, the trimmed
            // field text for every other type. The branches below read only the group their type
            // filled.
            String bust = null;
            String waist = null;
            String hipline = null;
            String info = null;
            if (NetConstants.USER_ATTRIBUTE_TYPE_SANWEI_PROFILE == attributeType) {
                bust = bustEdit.getText().toString();
                waist = waistEdit.getText().toString();
                hipline = hiplineEdit.getText().toString();
                // hasValue is checked for each measurement before parsing; if any check fails, a
                // toast is shown and the screen stays open.
                if (!UserModel.hasValue(bust) || !UserModel.hasValue(waist) || !UserModel.hasValue(hipline)) {
                    Toast.makeText(this, R.string.toast_msg_not_null_or_zero, Toast.LENGTH_SHORT).show();
                    return;
                }
                int bustValue = Integer.parseInt(bust);
                int waistValue = Integer.parseInt(waist);
                int hiplineValue = Integer.parseInt(hipline);
                // All three must lie in 50 to 120 inclusive. For example, 50, 80 and 120 pass,
                // while a bust of 49 or a hipline of 121 shows the invalid toast and keeps the
                // screen open.
                if (bustValue < 50 || bustValue > 120 ||
                        waistValue < 50 || waistValue > 120 ||
                        hiplineValue < 50 || hiplineValue > 120) {
                    Toast.makeText(this, R.string.toast_msg_sanwei_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // The nickname and types 55 to 58 check the length of this trimmed text, whereas
                // work history, introduction, 54 and 61 measure the raw field text, so surrounding
                // spaces count toward their limits.
                info = infoEdit.getText().toString().trim();
            }

            if (user != null) {
                // Starts true, and each branch clears it when the new value equals the stored one,
                // so an unchanged field closes the screen without an update call.
                boolean isNeedUpdate = true;
                if (NetConstants.USER_ATTRIBUTE_TYPE_NICKNAME_PROFILE == attributeType) {
                    // Length is counted on the trimmed text. With the default 1 to 10, "  abcd  "
                    // counts as 4 and passes, while input of only spaces counts as 0 and is
                    // rejected.
                    if (info.length() < nicknameLimit.getMin() ||
                            info.length() > nicknameLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "昵称需要"
                                + nicknameLimit.getMin() + "个字以上" + nicknameLimit.getMax()
                                + "个字以内", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // info is never null here, so a null stored value simply counts as changed and
                    // gets set.
                    if (!info.equals(user.getNickname())) {
                        user.setNickname(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (55 == attributeType) {
                    if (info.length() < chineseNameLimit.getMin() ||
                            info.length() > chineseNameLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "中文需要在"
                                + chineseNameLimit.getMin() + "个字以上" + chineseNameLimit.getMax()
                                + "个字以内", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals(user.getChineseName())) {
                        user.setChineseName(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (56 == attributeType) {
                    if (info.length() < foreignNameLimit.getMin() ||
                            info.length() > foreignNameLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "外文需要在"
                                + foreignNameLimit.getMin() + "个字母以上" + foreignNameLimit.getMax()
                                + "个字母以内", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals(user.getForeignName())) {
                        user.setForeignName(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (57 == attributeType) {
                    if (info.length() < schoolLimit.getMin() ||
                            info.length() > schoolLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "毕业院校需要在"
                                + schoolLimit.getMin() + "个字以上" + schoolLimit.getMax()
                                + "个字以内", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals(user.getSchool())) {
                        user.setSchool(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (58 == attributeType) {
                    if (info.length() < companyLimit.getMin() ||
                            info.length() > companyLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "经济公司名称需要在"
                                        + companyLimit.getMin() + "个字以上" + companyLimit.getMax()
                                        + "个字以内", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals(user.getCompany())) {
                        user.setCompany(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_SIGNNATURE_PROFILE == attributeType) {
                    // Signature, height and weight have no length check here; any trimmed text, an
                    // empty string included, is stored if it differs.
                    if (!info.equals(user.getMark())) {
                        user.setMark(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_HEIGHT_PROFILE == attributeType) {
                    if (!info.equals(user.getHeight())) {
                        user.setHeight(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_WEIGHT_PROFILE == attributeType) {
                    if (!info.equals(user.getWeight())) {
                        user.setWeight(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_SANWEI_PROFILE == attributeType) {
                    // This branch starts from false and turns it on if any of the three values
                    // differs, so changing only the waist still triggers one update.
                    isNeedUpdate = false;
                    if (!bust.equals(user.getBust())) {
                        user.setBust(bust);
                        isNeedUpdate = true;
                    }
                    if (!waist.equals(user.getWaist())) {
                        user.setWaist(waist);
                        isNeedUpdate = true;
                    }
                    if (!hipline.equals(user.getHipline())) {
                        user.setHipline(hipline);
                        isNeedUpdate = true;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_WORK_HISTORY_PROFILE == attributeType) {
                    // With the default 1 to 200, a field holding only three spaces has raw length
                    // 3 and passes; the trimmed empty string is what gets compared and stored.
                    if (infoEdit.getText().toString().length() < workhistoryLimit.getMin() || infoEdit
                            .getText().toString().length() > workhistoryLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "工作经验请输入"
                                + workhistoryLimit.getMin() + "至" + workhistoryLimit.getMax()
                                + "字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals(user.getWorkhistory())) {
                        user.setWorkhistory(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_PERSONAL_INTRODUCTION_PROFILE == attributeType) {
                    if (infoEdit.getText().toString().length() < introductionLimit.getMin() || infoEdit
                            .getText().toString().length() > introductionLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "个人介绍请输入"
                                + introductionLimit.getMin() + "至" + introductionLimit.getMax()
                                + "字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals(user.getIntroduction())) {
                        // When StringUtils.isNonEmpty rejects the trimmed text, a single space is
                        // stored instead, but only if the text differed from the stored value. The
                        // default minimum of 0 lets an empty field reach this point.
                        if (!StringUtils.isNonEmpty(info)) {
                            info = " ";
                        }
                        user.setIntroduction(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (54 == attributeType) {
                    if (infoEdit.getText().toString().length() < studioLimit.getMin() || infoEdit
                            .getText().toString().length() > studioLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "工作室介绍请输入"
                                + studioLimit.getMin() + "至" + studioLimit.getMax()
                                + "字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals(user.getStudio())) {
                        user.setStudio(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_LEG_LENGTH_PROFILE == attributeType) {
                    if (!info.equals(user.getLeg())) {
                        user.setLeg(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (NetConstants.USER_ATTRIBUTE_TYPE_PAYMENT_PROFILE == attributeType) {
                    if (!info.equals(user.getPayment())) {
                        user.setPayment(info);
                    } else {
                        isNeedUpdate = false;
                    }
                } else if (61 == attributeType) {
                    if (infoEdit.getText().toString().length() < jobLimit.getMin() ||
                            infoEdit.getText().toString().length() > jobLimit.getMax()) {
                        Toast.makeText(EditProfileFieldActivity.this, "职业请输入"
                                + jobLimit.getMin() + "至" + jobLimit.getMax() + "字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Type 61 stores the untrimmed field text and has no equality check, so
                    // isNeedUpdate stays true for it.
                    user.setJob(infoEdit.getText().toString());
                } else {
                    // Types with no save branch, such as the style and work tag types, close
                    // without sending an update.
                    isNeedUpdate = false;
                }

                // updateUser is called after the setters above have changed the user object.
                // finish follows whether or not it ran, so only a failed check keeps the screen
                // open.
                if (isNeedUpdate) {
                    UserModel userModel = new UserModel(this);
                    userModel.updateUser();
                }
                finish();
            }
        }
    }

    /**
     * The extra key must match the one onCreate reads.
     */
    public static Intent createIntent(Context context, int attributeType) {
        Intent intent = new Intent(context, EditProfileFieldActivity.class);
        intent.putExtra("user_attribute_type", attributeType);

        return intent;
    }

    /**
     * Takes all nine limits from one source. The fixed defaults, such as nickname 1 to 10 and
     * introduction 0 to 500, are used only while Constants.ruleLimits is null; once the map is
     * set, each limit comes from its key and none falls back to a default.
     */
    private void loadRuleLimits() {
        if (null == Constants.ruleLimits) {
            nicknameLimit = new RuleLimit(1, 10);
            workhistoryLimit = new RuleLimit(1, 200);
            studioLimit = new RuleLimit(1, 50);
            introductionLimit = new RuleLimit(0, 500);
            chineseNameLimit = new RuleLimit(1, 30);
            foreignNameLimit = new RuleLimit(1, 10);
            schoolLimit = new RuleLimit(1, 30);
            companyLimit = new RuleLimit(1, 30);
            jobLimit = new RuleLimit(1, 30);
        } else {
            nicknameLimit = Constants.ruleLimits.get("nickname");
            workhistoryLimit = Constants.ruleLimits.get("user_workhistory");
            studioLimit = Constants.ruleLimits.get("user_studio");
            introductionLimit = Constants.ruleLimits.get("user_introduction");
            chineseNameLimit = Constants.ruleLimits.get("chineseName");
            foreignNameLimit = Constants.ruleLimits.get("foreignName");
            companyLimit = Constants.ruleLimits.get("company");
            schoolLimit = Constants.ruleLimits.get("school");
            jobLimit = Constants.ruleLimits.get("job");
        }
    }
}
