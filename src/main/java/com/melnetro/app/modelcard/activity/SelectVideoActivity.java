/*
 * Lists the device's videos with their size, duration and a thumbnail, and returns the video the
 * user confirms in a preview screen. VideoListProvider gives the video list; a background task
 * pulls one frame per video and feeds it into the adapter's thumbnail list as each frame arrives.
 * The thumbnails survive rotation through onRetainNonConfigurationInstance and loadThumbnails.
 * Tapping a row opens the preview with request code 2, and a confirmed result is passed back to
 * this screen's caller.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.videoutils.VideoFrameExtractor;
import com.melnetro.app.modelcard.util.videoutils.VideoListProvider;
import com.melnetro.app.modelcard.util.videoutils.VideoProvider;
import com.melnetro.app.modelcard.util.videoutils.VideoThumbnail;
import com.melnetro.app.modelcard.util.videoutils.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频
 *
 */
public class SelectVideoActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private List<Video> videos;
    /**
     * Filled in load order. Row i shows element i, so any frame that fails to extract shifts the
     * later thumbnails up by one row.
     */
    public ArrayList<VideoThumbnail> thumbnails;
    private ListView listView;
    private VideoAdapter adapter;
    private VideoProvider videoProvider;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectvideo);
        listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		initAdapter();
	}

    private void initAdapter(){
        videoProvider = new VideoListProvider(this);
        videos = videoProvider.getVideos();
        // The adapter must be built before loadThumbnails, because its constructor creates the
        // thumbnails list that addThumbnails and onRetainNonConfigurationInstance use.
        adapter = new VideoAdapter();
        loadThumbnails();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadThumbnails(){
        // Non-null only after a configuration change. It then holds the array captured before the
        // restart, so the frames are reused and not extracted again.
        Object data = getLastNonConfigurationInstance();
        if (data == null) {
            new ThumbnailLoadTask().execute();
        } else {
            final VideoThumbnail[] thumbnails = (VideoThumbnail[]) data;
            // An empty retained array means nothing had loaded yet, so extraction starts over; the
            // loop below then adds nothing.
            if (thumbnails.length == 0) {
                new ThumbnailLoadTask().execute();
            }
            for (VideoThumbnail thumbnail : thumbnails) {
                addThumbnails(thumbnail);
            }
        }
    }

    private void addThumbnails(VideoThumbnail... thumbnails) {
        for (VideoThumbnail thumbnail : thumbnails) {
            adapter.addThumbnail(thumbnail);
            // Notifies once per thumbnail, so each row's image appears as soon as its frame is
            // added.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Extracts frames off the main thread. publishProgress hands each bitmap to onProgressUpdate,
     * which runs on the UI thread, so the adapter list is only changed there.
     */
    class ThumbnailLoadTask extends AsyncTask<Object, VideoThumbnail, Object> {
        @Override
        public void onProgressUpdate(VideoThumbnail... values) {
            publishThumbnails(values);
        }

        public void publishThumbnails(VideoThumbnail... values) {
            addThumbnails(values);
        }

        @Override
        protected Object doInBackground(Object... objects) {
            for (int i = 0; i < videos.size(); i++) {
                Bitmap thumbnail = VideoFrameExtractor.extractFrame(videos.get(i).getPath());
                // A null frame is skipped without publishing, so the thumbnails list can end up
                // shorter than videos.
                if (null != thumbnail)
                    publishProgress(new VideoThumbnail(thumbnail));
            }
            return null;
        }
    }

    /**
     * Captures every thumbnail loaded so far, in list order. loadThumbnails reads them back after
     * the configuration change.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return thumbnails.toArray(new VideoThumbnail[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Request code 2 must match the check in onActivityResult. The list position indexes
        // straight into videos.
        startActivityForResult(VideoSelectPreviewAcitivity.createIntent(this,
                videos.get(i).getPath()),2);
    }

    @Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ib_title_bar_left) {
			finish();
		}
	}

    class VideoAdapter extends BaseAdapter {

        public VideoAdapter() {
            super();
            thumbnails = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // The row count follows videos, not thumbnails, so rows appear before their images
            // have loaded.
            return videos.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        public void addThumbnail(VideoThumbnail thumbnail) {
            thumbnails.add(thumbnail);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectVideoActivity.this).inflate(R.layout.list_select_video, null);
                holder.thumbnailView = (ImageView) convertView.findViewById(R.id.video_img);
                holder.titleView = (TextView) convertView.findViewById(R.id.video_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.video_time);
                holder.sizeView = (TextView) convertView.findViewById(R.id.video_size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Bytes are converted to megabytes rounded to two decimals. For example, 1,572,864
            // bytes gives 1.5 MB, times 100 is 150, and divided by 100 it shows "1.5M".
            holder.sizeView.setText(Math.round(videos.get(position).getSize() / 1024f / 1024f * 100) / 100f + "M");
            holder.titleView.setText(videos.get(position).getTitle());
            String time = "";

            // Duration is in milliseconds. 125000 ms is 125 s, so minute 2 and second 5, and with
            // zero padding that shows "02:05".
            long minute = (videos.get(position).getDuration() / 1000) / 60;
            long second = (videos.get(position).getDuration() / 1000) % 60;
            String min = minute < 10 ? "0" + minute : minute + "";
            String sec = second < 10 ? "0" + second : second + "";

            if (!TextUtils.isEmpty(sec)) {
                time = min + ":" + sec;
                holder.timeView.setText(time);
            } else {
                holder.timeView.setText("");
            }

            // The image is cleared first so a recycled row does not keep another video's bitmap
            // when this position has none yet.
            holder.thumbnailView.setImageBitmap(null);
            try {
                holder.thumbnailView.setImageBitmap(thumbnails.get(position).getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        public final class ViewHolder {
            public ImageView thumbnailView;
            public TextView titleView;
            public TextView timeView;
            public TextView sizeView;
        }
    }

    /**
     * 重写返回方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview's "videopath" and "videocover" extras are copied into this screen's own
        // result, and the screen closes, so the selection goes back to whoever started it.
        if (resultCode == RESULT_OK && requestCode == 2) {
            final Intent intent = new Intent();
            intent.putExtra("videopath",data.getStringExtra("videopath"));
            intent.putExtra("videocover",data.getStringExtra("videocover"));
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
