/*
 * ListView adapter for live-room messages, where each row is one TextView. Its text is a colored
 * header, either the nickname plus a full-width colon or a fixed label, followed by the message
 * content. The header color and the row background depend on the message type and, for types 1 and
 * 8, on the member level. Type 8 rows also end with a heart icon. Tapping a row passes the
 * sender's uid, stored as the view tag, to the registered MessageClickCallback.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.util.StringUtils;

import java.util.List;

public class LiveMessageAdapter extends BaseAdapter {


	private List<LiveMessage> messages;
	private Context context;
    /**
     * Indexed by getHeartType minus one, so heart types 1 to 5 map to these five drawables in
     * order; any other value falls outside the array.
     */
    private static final int[] heartIcons = {R.drawable.live_like_msg1,
            R.drawable.live_like_msg2,R.drawable.live_like_msg3,
            R.drawable.live_like_msg4,R.drawable.live_like_msg5,
    };
	public interface MessageClickCallback {
		void onMessageClick(String uid);
	}

	/**
	 * Optional; while it is null, clickListener ignores taps.
	 */
	private MessageClickCallback messageClickListener;

	public void setMessageClickListener(MessageClickCallback messageClickListener) {
		this.messageClickListener = messageClickListener;
	}


	public LiveMessageAdapter(List<LiveMessage> messages, Context context) {
		this.messages = messages;
		this.context = context;
	}

	/**
	 * Replaces the list reference and redraws the rows; a null list shows no rows because getCount
	 * treats it as empty.
	 */
	public void updateMessages(List<LiveMessage> messages) {
		this.messages = messages;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the message at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LiveMessageHolder holder;
		// Only a new row is inflated and gets its views cached in a holder; a recycled row takes
		// its holder back from the tag.
		if (view == null) {
			holder = new LiveMessageHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_live_message, null);
			holder.contentView = (TextView) view.findViewById(R.id.tv_message_content);
			holder.containerView = view.findViewById(R.id.ll_message);
			view.setTag(holder);
		} else {
			holder = (LiveMessageHolder) view.getTag();
		}

		holder.message = messages.get(i);

		CharSequence header = holder.message.getNickName() + "：";
		CharSequence content = holder.message.getContent();
		// The background and the white span are reset on every bind, because a recycled row still
		// carries the previous row's settings.
		holder.containerView.setBackgroundResource(R.drawable.bg_live_message);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
		// A null type keeps the white header on the normal background.
		if (holder.message.getType() != null) {
			switch (holder.message.getType()) {
				case "1":
					// getMember must be non-null for types 1 and 8. Member "1" and member "2" each
					// get their own color, and any other member gets white.
					if (holder.message.getMember().equals("1")){
						foregroundColorSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.red_dark));
					} else if (holder.message.getMember().equals("2")){
						foregroundColorSpan=new ForegroundColorSpan(0xffc34392);
					}else {
						foregroundColorSpan= new ForegroundColorSpan(Color.WHITE);
					}
					break;
				case "2": //赠送礼物
					holder.containerView.setBackgroundResource(R.drawable.bg_live_reward_message);
					break;
                case "3":
					foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
					break;
                case "4":
					foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
					break;
				case "5": //公告
					// Announcements and system messages replace the nickname header with a fixed
					// label and give it their own color.
					header = "公告 :";
					foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#68cdc3"));
					break;
				case "6"://系统消息
					header = "系统消息 :";
					foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fa9c56"));
					break;
				case "7":
					foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5acf47"));
					break;
                case "8"://点赞
					if (holder.message.getMember().equals("1")){
                        foregroundColorSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.red_dark));
                    } else if (holder.message.getMember().equals("2")){
                        foregroundColorSpan=new ForegroundColorSpan(0xffc34392);
                    }else {
                        foregroundColorSpan= new ForegroundColorSpan(Color.WHITE);
                    }
					break;
			}
		}
        SpannableStringBuilder sb = new SpannableStringBuilder(header).append(content);
        // Only the header is colored. For example, the nickname Ann gives the header "Ann：", so
        // the span covers 0 to 4 and the content stays uncolored.
        sb.setSpan(foregroundColorSpan, 0, header.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		if ("8".equals(messages.get(i).getType())){//点赞
			// Appends a two-character label; the ImageSpan below covers exactly these last two
			// characters (length minus 2 to length), so they render as the heart.
			sb.append("主播");
            Drawable heartDrawable = context.getResources().getDrawable(heartIcons[Integer.parseInt(messages.get(i).getHeartType())-1]);
            // Bounds start at (3, 5) but end at the intrinsic size, so the icon is drawn 3 pixels
            // narrower and 5 pixels shorter than that size.
            heartDrawable.setBounds(3, 5, heartDrawable.getIntrinsicWidth(), heartDrawable.getIntrinsicHeight());
            ImageSpan heartSpan = new ImageSpan(heartDrawable, ImageSpan.ALIGN_BASELINE);
            int length = sb.length();
            sb.setSpan(heartSpan, length - 2, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// clickListener reads this uid tag; a row whose uid fails StringUtils.isNonEmpty does not
		// fire the callback.
		holder.contentView.setTag(messages.get(i).getUid());
		holder.contentView.setOnClickListener(clickListener);
		holder.contentView.setText(sb);


		return view;
	}

	static class LiveMessageHolder {
		LiveMessage message;
		TextView contentView;
		View containerView;
	}

	/**
	 * One listener shared by all rows; it tells rows apart only by the uid tag set in getView.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (messageClickListener != null && StringUtils.isNonEmpty((String) view.getTag())) {
				messageClickListener.onMessageClick((String) view.getTag());
			}
		}
	};


}
