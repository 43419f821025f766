/*
 * Last step of publishing a set under NewSetPublishActivity, collecting an amount and a price
 * description. Once both are non-empty, it builds a CameraTypeSelect from the host's
 * selectedTypeIndex, setTypes and selectedTag plus the inputs. It then opens
 * CameraSetPublicActivity with it and finishes the host.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CameraSetPublicActivity;
import com.melnetro.app.modelcard.activity.NewSetPublishActivity;
import com.melnetro.app.modelcard.model.entity.CameraTypeSelect;
import com.melnetro.app.modelcard.util.StringUtils;

public class NewSetPublish3Fragment extends BaseFragment implements View.OnClickListener {

	private View contentView;
	private EditText moneyInput;
	private EditText descriptionInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A kept view is reused and detached from its old parent; the inputs are bound only when
		// it is first inflated.
		if(contentView!=null){
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if ( parent != null) {
				parent.removeView(contentView);
			}
		}else{
		 contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_newsetpublish3,null);
		 bindViews();
		}
		((NewSetPublishActivity)getActivity()).currentFragment = this;
		return contentView;
		
	}


	private void bindViews() {
		contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
		moneyInput = (EditText) contentView.findViewById(R.id.ed_money_input);
		descriptionInput = (EditText) contentView.findViewById(R.id.ed_des);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// The amount is checked before the description, and only the first empty field is
			// reported.
			if (!StringUtils.isNonEmpty(moneyInput.getText().toString())) {
				Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isNonEmpty(descriptionInput.getText().toString())) {
				Toast.makeText(getActivity(), "请输入价格描述", Toast.LENGTH_SHORT).show();
			} else {
				CameraTypeSelect typeSelect = new CameraTypeSelect();
				NewSetPublishActivity mActivity = (NewSetPublishActivity) getActivity();
				// The index and tag are the ones the earlier steps stored on the host.
				typeSelect.setFirstTypePostition(mActivity.selectedTypeIndex);
				typeSelect.setType(mActivity.setTypes.get(typeSelect.getFirstTypePostition()).getType());
				typeSelect.setTag(mActivity.selectedTag);
				// The amount is trimmed and the description is kept as typed.
				typeSelect.setMoney(moneyInput.getText().toString().trim());
				typeSelect.setPriceDes(descriptionInput.getText().toString());
				Intent intent = CameraSetPublicActivity.createIntent(getActivity(), typeSelect);
				startActivity(intent);
				// Finishing the host ends the wizard, so Back from the new screen does not return
				// to it.
				getActivity().finish();
			}

		}

	}
}
