/*
 * Maps each ChatEntity to one of ten view types from its kind (1 text, 2 voice, 3 photo, 4 video,
 * 5 location) and its direction, where getIsSend equal to "1" means sent. onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills time, avatar and content, choosing the
 * binding by holder class. Every clickable view gets this adapter as listener and its position as
 * tag, and onClick reads that tag back. Voice playback shares one AnimationDrawable field, so
 * starting a new playback stops the animation of the previous one.
 */
package com.melnetro.app.modelcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.SimplePhotoViewActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.MapUrls;
import com.melnetro.app.modelcard.model.entity.ChatEntity;
import com.melnetro.app.modelcard.model.entity.ChatUser;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.util.AudioPlayer;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders chat messages with one view type per message kind and direction. It also handles clicks
 * on voice, map, photo and video views, using the view id and the adapter position stored in the
 * view's tag.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list, held by reference; getItemCount and every bind read it directly, so the
     * caller changes it and then notifies the adapter.
     */
    private List<ChatEntity> messages;
    private Context context;

    /*对应视图类型*/
    private int typeFromText = 0;
    /**
     * Values 0 to 9 returned by getItemViewType; each "To" type is a message whose getIsSend is
     * "1", and each "From" type covers every other value.
     */
    private int typeToText = 1;
    private int typeFromPhoto = 2;
    private int typeToPhoto = 3;
    private int typeFromVideo = 4;
    private int typeToVideo = 5;
    private int typeFromTalk = 6;
    private int typeToTalk = 7;
    private int typeFromLocation = 8;
    private int typeToLocation = 9;

    /**
     * The animation currently running on a voice bubble, shared by all rows; it stays null until
     * the first voice click.
     */
    private AnimationDrawable playingAnimation = null;

    private ChatUser user;


    /**
     * Stores the list reference itself rather than a copy of it.
     */
    public ChatMessageAdapter(Context context, List<ChatEntity> messages, ChatUser user) {
        this.context = context;
        this.messages = messages;
        this.user = user;
    }

    /**
     * Picks the type from kind and direction; for example kind 3 with getIsSend "1" gives
     * typeToPhoto (3), and with "0" gives typeFromPhoto (2). getIsSend must be non-null, because
     * equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        switch (messages.get(position).getType()) {
            case 1: // text
                itemType = messages.get(position).getIsSend().equals("1") ? typeToText : typeFromText;
                break;
            case 2: // voice
                itemType = messages.get(position).getIsSend().equals("1") ? typeToTalk : typeFromTalk;
                break;
            case 3: // photo
                itemType = messages.get(position).getIsSend().equals("1") ? typeToPhoto : typeFromPhoto;
                break;
            case 4: // video
                itemType = messages.get(position).getIsSend().equals("1") ? typeToVideo : typeFromVideo;
                break;
            case 5: // location
                itemType = messages.get(position).getIsSend().equals("1") ? typeToLocation : typeFromLocation;
                break;
            // A kind outside 1 to 5 is drawn as a text bubble with the same direction.
            default:
                itemType = messages.get(position).getIsSend().equals("1") ? typeToText : typeFromText;
                break;
        }
        return itemType;

    }

    /**
     * Inflates one layout per view type with no parent, so the layout_ attributes on each layout's
     * root are not applied. Both location types build a LocationViewHolder, so binding can't tell
     * their direction apart.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == typeFromText) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_from_item, null);
            viewHolder = new TextFromViewHolder(view);
        } else if (viewType == typeToText) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_to_item, null);
            viewHolder = new TextToViewHolder(view);
        } else if (viewType == typeFromPhoto) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_from_photo, null);
            viewHolder = new PhotoFromViewHolder(view);
        } else if (viewType == typeToPhoto) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_to_photo, null);
            viewHolder = new PhotoToViewHolder(view);
        } else if (viewType == typeFromVideo) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_from_video, null);
            viewHolder = new VideoFromViewHolder(view);
        } else if (viewType == typeToVideo) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_to_video, null);
            viewHolder = new VideoToViewHolder(view);
        } else if (viewType == typeFromTalk) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_from_talk, null);
            viewHolder = new TalkFromViewHolder(view);
        } else if (viewType == typeToTalk) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_to_talk, null);
            viewHolder = new TalkToViewHolder(view);
        } else if (viewType == typeFromLocation) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_from_location, null);
            viewHolder = new LocationViewHolder(view);
        } else if (viewType == typeToLocation) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_to_location, null);
            viewHolder = new LocationViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_from_item, null);
            viewHolder = new TextFromViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Branches on the holder's class rather than on the view type. A recycled holder gets a new
     * tag and listener here, so the position stored in the tag is always the position of the
     * current bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextFromViewHolder) {
            ((TextFromViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            ((TextFromViewHolder) holder).contentView.setText(messages.get(position).getContent());
            ImageLoader.getInstance().displayImage(messages.get(position).getUserImg(), ((TextFromViewHolder) holder).avatarView);
        } else if (holder instanceof TextToViewHolder) {
            ((TextToViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            ((TextToViewHolder) holder).contentView.setText(messages.get(position).getContent());
            // Sent rows show the logged-in user's head picture instead of the message's
            // getUserImg.
            ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(), ((TextToViewHolder) holder).avatarView);

        } else if (holder instanceof PhotoFromViewHolder) {
            ((PhotoFromViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            // For photos the content field is the image source; onClick reads the same field to
            // open the viewer.
            ImageLoader.getInstance().displayImage(messages.get(position).getContent(), ((PhotoFromViewHolder) holder).imageView);
            ImageLoader.getInstance().displayImage(messages.get(position).getUserImg(), ((PhotoFromViewHolder) holder).avatarView);
            ((PhotoFromViewHolder) holder).imageView.setOnClickListener(this);
            ((PhotoFromViewHolder) holder).imageView.setTag(position);
        } else if (holder instanceof PhotoToViewHolder) {
            ((PhotoToViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            ImageLoader.getInstance().displayImage(messages.get(position).getContent(), ((PhotoToViewHolder) holder).imageView);
            ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(), ((PhotoToViewHolder) holder).avatarView);
            ((PhotoToViewHolder) holder).imageView.setOnClickListener(this);
            ((PhotoToViewHolder) holder).imageView.setTag(position);
        } else if (holder instanceof TalkFromViewHolder) {
            ((TalkFromViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            // Voice rows bind no text, because their content field is the audio source that
            // onClick hands to AudioPlayer.
            ImageLoader.getInstance().displayImage(messages.get(position).getUserImg(), ((TalkFromViewHolder) holder).avatarView);
            ((TalkFromViewHolder) holder).talkView.setOnClickListener(this);
            ((TalkFromViewHolder) holder).talkView.setTag(position);
        } else if (holder instanceof TalkToViewHolder) {
            ((TalkToViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(), ((TalkToViewHolder) holder).avatarView);
            ((TalkToViewHolder) holder).talkView.setOnClickListener(this);
            ((TalkToViewHolder) holder).talkView.setTag(position);
        } else if (holder instanceof VideoToViewHolder) {
            ((VideoToViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(), ((VideoToViewHolder) holder).avatarView);
            // The bubble shows the thumbnail URL, while the playable media stays in content and is
            // opened in onClick.
            ImageLoader.getInstance().displayImage(messages.get(position).getThumbmediaurl(), ((VideoToViewHolder) holder).videoView);
            ((VideoToViewHolder) holder).videoView.setTag(position);
            ((VideoToViewHolder) holder).videoView.setOnClickListener(this);
        } else if (holder instanceof VideoFromViewHolder) {
            ((VideoFromViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            ImageLoader.getInstance().displayImage(messages.get(position).getUserImg(), ((VideoFromViewHolder) holder).avatarView);
            ImageLoader.getInstance().displayImage(messages.get(position).getThumbmediaurl(), ((VideoFromViewHolder) holder).videoView);
            ((VideoFromViewHolder) holder).videoView.setOnClickListener(this);
            ((VideoFromViewHolder) holder).videoView.setTag(position);
        } else if (holder instanceof LocationViewHolder) {
            ((LocationViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            // Location rows use getUserImg in both directions, because one holder class serves
            // sent and received messages.
            ImageLoader.getInstance().displayImage(messages.get(position).getUserImg(), ((LocationViewHolder) holder).avatarView);
            // The map picture is a static map URL built from the message coordinates, and content
            // supplies the place label below it.
            ImageLoader.getInstance().displayImage(MapUrls.getStaticMapUrl(messages.get(position).getLocationx(), messages.get(position).getLocationy()), ((LocationViewHolder) holder).mapView);
            ((LocationViewHolder) holder).labelView.setText(messages.get(position).getContent());
            ((LocationViewHolder) holder).mapView.setOnClickListener(this);
            ((LocationViewHolder) holder).mapView.setTag(position);
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).timeView.setText(TimeFormatUtil.getChatMessageData(messages.get(position).getChatTime()));
            ImageLoader.getInstance().displayImage(messages.get(position).getUserImg(), ((EmptyViewHolder) holder).avatarView);
        }
    }

    /**
     * Stops any animation still running on another bubble, then sets the direction's drawable and
     * starts it. The view's tag must hold an Integer position, and both voice drawables must be
     * AnimationDrawables, or the cast below throws.
     */
    private void playVoice(ImageView view) {
        if (playingAnimation != null && playingAnimation.isRunning()) {
            playingAnimation.stop();
        }
        if (messages.get((Integer) view.getTag()).getIsSend().equals("1")) {
            view.setImageResource(R.drawable.voice_to_icon);
        } else {
            view.setImageResource(R.drawable.voice_from_icon);
        }
        // Kept in the field so that the next playVoice call or the completion callback can stop
        // it.
        playingAnimation = (AnimationDrawable) view.getDrawable();
        playingAnimation.start();
    }

    /**
     * Dispatches on view id; each case reads the row position from the tag that onBindViewHolder
     * set.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.chat_talk:
                playVoice((ImageView) view);
                // Hands the message content to AudioPlayer as the audio source. When playback
                // completes, the callback stops the shared animation and gives the bubble the
                // static icon for its direction.
                AudioPlayer.play(messages.get((int)view.getTag()).getContent(), new AudioPlayer.PlaybackCompleteListener() {
                    @Override
                    public void onComplete() {
                        playingAnimation.stop();
                        if (messages.get((Integer) view.getTag()).getIsSend().equals("1")) {
                            ((ImageView) view).setImageResource(R.drawable.chatto_voice_playing);
                        } else {
                            ((ImageView) view).setImageResource(R.drawable.chatfrom_voice_playing);
                        }
                    }
                });
                break;
            case R.id.chat_map:
                // Opens the in-app browser on a map page for the coordinates and uses the content
                // label for both the page and the title.
                context.startActivity(BrowserActivity.createIntent(context, MapUrls.getMapPageUrl(messages.get((int) view.getTag()).getLocationx(), messages.get((int) view.getTag()).getLocationy(),
                        messages.get((int) view.getTag()).getContent()), messages.get((int) view.getTag()).getContent(), null, false));
                break;
            case R.id.chat_image:
                ArrayList<String> imageList = new ArrayList<>();
                // The viewer gets a one-item list and starts at index 0.
                imageList.add(messages.get((int) view.getTag()).getContent());
                context.startActivity(SimplePhotoViewActivity.createIntent(context, imageList, 0));
                break;
            case R.id.chat_video:
                // As for voice, the content field holds the media; the system player opens it.
                context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(messages.get((int) view.getTag()).getContent()), "video/mp4"));
                break;

        }

    }

    /**
     * Unlike BaseRecyclerAdapter there is no null check, so the list passed to the constructor
     * must be non-null.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Received text row. Every holder here looks up chat_time and iv_photo, so each chat layout
     * must define both ids as well as its own content id.
     */
    public class TextFromViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private TextView contentView;


        public TextFromViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            contentView = (TextView) itemView.findViewById(R.id.chat_content);
        }
    }

    /**
     * Same lookups as TextFromViewHolder; binding fills the avatar from the logged-in user.
     */
    public class TextToViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private TextView contentView;


        public TextToViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            contentView = (TextView) itemView.findViewById(R.id.chat_content);
        }
    }

    /**
     * Looks up chat_image, the id that onClick matches to open the photo viewer.
     */
    public class PhotoFromViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private ImageView imageView;


        public PhotoFromViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            imageView = (ImageView) itemView.findViewById(R.id.chat_image);
        }
    }

    /**
     * Sent photo row with the same lookups as PhotoFromViewHolder.
     */
    public class PhotoToViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private ImageView imageView;


        public PhotoToViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            imageView = (ImageView) itemView.findViewById(R.id.chat_image);
        }
    }

    /**
     * chat_video serves both as the thumbnail target and as the id that onClick matches to start
     * playback.
     */
    public class VideoFromViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private ImageView videoView;


        public VideoFromViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            videoView = (ImageView) itemView.findViewById(R.id.chat_video);
        }
    }

    /**
     * Sent video row with the same lookups as VideoFromViewHolder.
     */
    public class VideoToViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private ImageView videoView;


        public VideoToViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            videoView = (ImageView) itemView.findViewById(R.id.chat_video);
        }
    }

    /**
     * chat_talk is typed as an ImageView because playVoice swaps its drawable and casts that
     * drawable to an AnimationDrawable.
     */
    public class TalkFromViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private ImageView talkView;


        public TalkFromViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            talkView = (ImageView) itemView.findViewById(R.id.chat_talk);
        }
    }

    /**
     * Sent voice row with the same lookups as TalkFromViewHolder.
     */
    public class TalkToViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private ImageView talkView;


        public TalkToViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            talkView = (ImageView) itemView.findViewById(R.id.chat_talk);
        }
    }

    /**
     * Shared by the sent and received location layouts, so both layouts must provide chat_map and
     * chat_label.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;

        private ImageView mapView;

        private TextView labelView;


        public LocationViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_photo);
            mapView = (ImageView) itemView.findViewById(R.id.chat_map);
            labelView = (TextView) itemView.findViewById(R.id.chat_label);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private ImageView avatarView;


        protected EmptyViewHolder() {
            super(null);
        }
    }

}
