package com.melnetro.app.modelcard.hxactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.melnetro.app.modelcard.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a chat message (extras "position", "type", "ismy", "isgroupchat"). It
 * answers with the chosen action as result code and the "position" back: 1 copy (text only),
 * 2 delete, 8 @-mention the sender (someone else's message in a group chat).
 */
public class ContextMenu extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<Integer> codes = new ArrayList<Integer>();
		List<String> labels = new ArrayList<String>();
		if (getIntent().getIntExtra("type", -1) == EMMessage.Type.TXT.ordinal()) {
			codes.add(1);
			labels.add("复制");
		}
		codes.add(2);
		labels.add("删除");
		if (getIntent().getBooleanExtra("isgroupchat", false) && !getIntent().getBooleanExtra("ismy", false)) {
			codes.add(8);
			labels.add("@TA");
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener((parent, view, index, id) -> {
			setResult(codes.get(index), new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
			finish();
		});
		setContentView(list);
	}
}
