/*
 * Feeds a RecyclerView with chat messages held in a JSONArray, reading each message's type, uid,
 * name, pic, content, category and addtime keys. getItemViewType combines the message type (0
 * text, 1 image, 2 video) with whether uid equals the current user to pick one of six row layouts,
 * onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder fills it.
 * While binding, the time_val field is loaded through previousTime and dateToStamp from the
 * previous message's addtime to decide whether a row shows a time header. Retry, image and video
 * taps call back into the MatchRoomActivity passed in, while addData and addImg grow the message
 * array and the shared image list from outside.
 */
package com.callevel.golf.gamecommon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.callevel.golf.MatchRoomActivity;
import com.callevel.golf.R;
import com.callevel.golf.playVideoActivity;
import com.callevel.golf.view.CustomToast;
import com.callevel.imagezoom.util.ImageZoom;
import com.tencent.mm.opensdk.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartListVIewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The public array is the adapter's whole data set, so any code that writes to it directly
     * must also send the matching notify call before the list redraws the change.
     */
    public JSONArray matchMessageArr = new JSONArray();
    private String user_id;
    private RecyclerView mRecyclerView;
    /**
     * Shared scratch value for the header rule; each bind reloads it from previousTime before any
     * branch reads it, so nothing carries over from the row bound before.
     */
    private long time_val=0;
    /**
     * Read only to build the name handed to the video player, in the form id_position.mp4.
     */
    private String id;
    //存放分享的图片
    public List<String> Imglist=new ArrayList<String>();

    /**
     * Serves both as the Android Context for toasts, image zoom and intents, and as the target of
     * rePostMessag when a retry button is tapped.
     */
    public MatchRoomActivity context;

    /**
     * The array and the image list are kept by reference, so later changes the caller makes to arr
     * or Imglist1 are seen here, and addData and addImg change the caller's own objects.
     */
    public ChartListVIewAdapter(JSONArray arr, MatchRoomActivity context, String user_id, RecyclerView mRecyclerView1, String id,List<String> Imglist1) {
        matchMessageArr = arr;
        this.user_id = user_id;
        this.mRecyclerView=mRecyclerView1;
        this.context=context;
        this.Imglist=Imglist1;
        this.id=id;
    }

    /**
     * Places a message at index i and then tells the RecyclerView that a row was inserted there.
     */
    public void addData(JSONObject message,int i){
        try {
            // JSONArray.put(index, value) writes at index i and pads with nulls if i is past the
            // end; with i equal to the current length it works as an append.
            matchMessageArr.put(i,message);
            notifyItemInserted(i);
        } catch (JSONException e) {
            // A negative i throws JSONException here, so the notify call is skipped and only the
            // stack trace is printed.
            e.printStackTrace();
        }
    }

    //添加图片地址
    public void addImg(String pic){
        // No notify call is made; the list is read only when an image is tapped, where the whole
        // list goes to ImageZoom.show.
        Imglist.add(pic);
    }

    @Override
    public int getItemViewType(int position) {
        //这个方法可以针对不同的条目返回不同的ViewType
        JSONObject message = null;
        try {
            // A non-object at position, or a missing type or uid key, jumps to the catch and falls
            // through to the default below.
            message = matchMessageArr.getJSONObject(position);
            // Even results are the current user's messages and odd results everyone else's: a text
            // from the user gives 0, an image from another user gives 3, a video from the user
            // gives 4.
            if (message.getInt("type")==0) {
                if (message.getString("uid").equals(user_id)) {
                    return 0;
                }else
                    return 1;
            } else if(message.getInt("type")==1){
                if (message.getString("uid").equals(user_id)) {
                    return 2;
                }else
                    return 3;
            }
            else if(message.getInt("type")==2){
                if (message.getString("uid").equals(user_id)) {
                    return 4;
                }else
                    return 5;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RecyclerView.Adapter returns 0 by default, so a message whose type is not 0, 1 or 2, or
        // that fails to parse, is built and bound as the current user's text row.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to exactly one layout and holder class, and onBindViewHolder picks
        // its branch by holder class, so these two tables must stay in step.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_message_right, parent, false);
            return new SendTxtVIewHolder(view);
        }else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_room_message_left, parent, false);
            return new FromTxtVIewHolder(view);
        }else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_img_right, parent, false);
            return new SendImageVIewHolder(view);
        }else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_img_left, parent, false);
            return new FromImageVIewHolder(view);
        }
        else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_video_right, parent, false);
            return new SendVideoVIewHolder(view);
        }else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macth_room_video_left, parent, false);
            return new FromVideoVIewHolder(view);
        }
        // getItemViewType only ever returns 0 to 5, so this adapter's own types never reach this
        // line.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // Every branch reads keys with getString or getInt, which throw on a missing key; the
            // outer catch then ends the bind at that point, and the views set before it keep their
            // new values.
            JSONObject message = matchMessageArr.getJSONObject(position);
            // Has to run before any branch, because each branch's header test subtracts time_val
            // from this row's time.
            time_val = previousTime(position);
            if (holder instanceof SendTxtVIewHolder) {
                ((SendTxtVIewHolder) holder).user_name.setText(message.getString("name"));
                // pic is the sender's avatar address and goes into the round photo view; content
                // is used for the message body.
                App.imgShow.displayImage(((SendTxtVIewHolder) holder).photo, message.getString("pic"));
                // Category 2 hides the retry button; any other value shows it and makes a tap call
                // rePostMessag with this row's index.
                if((message.getInt("category")==2)){
                    ((SendTxtVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                }else{
                    ((SendTxtVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                    ((SendTxtVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the index this row had when it was bound, captured by
                            // the listener.
                            context.rePostMessag(position);
                        }
                    });
                }

                ((SendTxtVIewHolder) holder).content.setText(message.getString("content"));
                // An empty addtime skips the whole header block, so time_txt keeps whatever
                // visibility and text the reused view already had.
                if (!message.getString("addtime").isEmpty()){
                    try
                    {
                        // dateToStamp reads only up to the minute, so any text after the minute,
                        // such as seconds, does not affect val.
                        long val=dateToStamp(message.getString("addtime"));
                        // time_val is the time of the message before this row, so a row gets a
                        // header only when its minute is later than that message's, whatever
                        // the bind order. Both values are milliseconds with minute precision: two
                        // different minutes differ by at least 60000, which always exceeds 60,
                        // and the same minute gives 0.
                        if((val-time_val)>60L){
                            time_val=val;
                            ((SendTxtVIewHolder) holder).time_txt.setText(message.getString("addtime"));
                            ((SendTxtVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                        }else{
                            ((SendTxtVIewHolder) holder).time_txt.setVisibility(View.GONE);
                        }
                    }
                    catch(ParseException pe)
                    {
                        // An addtime that does not match the date pattern lands here; the header
                        // view is left unchanged and only the trace is printed.
                        pe.printStackTrace();
                    }
                }
                ((SendTxtVIewHolder) holder).content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CustomToast.showToast(context, " 正在开发中...", Toast.LENGTH_LONG);
                        return false;
                    }
                });
            } else if (holder instanceof FromTxtVIewHolder) {
                ((FromTxtVIewHolder) holder).user_name.setText(message.getString("name"));
                App.imgShow.displayImage(((FromTxtVIewHolder) holder).photo, message.getString("pic"));
                ((FromTxtVIewHolder) holder).content.setText(message.getString("content"));
                ((FromTxtVIewHolder) holder).content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CustomToast.showToast(context, " 正在开发中...", Toast.LENGTH_LONG);
                        return false;
                    }
                });
                // Incoming rows follow the same category rule as outgoing ones, so they also get a
                // retry button unless category is 2.
                if((message.getInt("category")==2)){
                    ((FromTxtVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                }else{
                    ((FromTxtVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                    ((FromTxtVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.rePostMessag(position);
                        }
                    });
                }
                if (!message.getString("addtime").isEmpty()){
                    try
                    {
                        long val=dateToStamp(message.getString("addtime"));
                        // A message whose minute is earlier than the previous message's gives a
                        // negative difference, so it gets no header either.
                        if((val-time_val)>60L){
                            time_val=val;
                            ((FromTxtVIewHolder) holder).time_txt.setText(message.getString("addtime"));
                            ((FromTxtVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                        }else{
                            ((FromTxtVIewHolder) holder).time_txt.setVisibility(View.GONE);
                        }
                    }
                    catch(ParseException pe)
                    {
                        pe.printStackTrace();
                    }
                }
            } else if (holder instanceof SendImageVIewHolder) {
                ((SendImageVIewHolder) holder).user_name.setText(message.getString("name"));
                App.imgShow.displayImage(((SendImageVIewHolder) holder).photo, message.getString("pic"));
                // For image messages content holds the picture address, loaded into the bubble
                // view, while pic stays the sender's avatar.
                App.imgShow.displayImage(((SendImageVIewHolder) holder).pic, message.getString("content"));
                // Copied into a final local so the click listener can still read it after the bind
                // returns.
                final String Path=message.getString("content");
                if((message.getInt("category")==2)){
                    ((SendImageVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                }else{
                    ((SendImageVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                    ((SendImageVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.rePostMessag(position);
                        }
                    });
                }
                if (!message.getString("addtime").isEmpty()){
                    try
                    {
                        long val=dateToStamp(message.getString("addtime"));
                        if((val-time_val)>60L){
                            time_val=val;
                            ((SendImageVIewHolder) holder).time_txt.setText(message.getString("addtime"));
                            ((SendImageVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                        }else{
                            ((SendImageVIewHolder) holder).time_txt.setVisibility(View.GONE);
                        }
                    }
                    catch(ParseException pe)
                    {
                        pe.printStackTrace();
                    }
                }
                ((SendImageVIewHolder) holder).pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every "-thumb" in the address is removed, so a name ending
                        // photo-thumb.jpg becomes photo.jpg, and that address is the one opened in
                        // the zoom view.
                        String Path_thumb=Path.replace("-thumb","");
                        Log.e("Imglist",Imglist.toString());
                        // The whole shared Imglist goes along with the tapped address.
                        ImageZoom.show(context, Path_thumb, Imglist);
                    }
                });
                ((SendImageVIewHolder) holder).pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CustomToast.showToast(context, " 正在开发中...", Toast.LENGTH_LONG);
                        return false;
                    }
                });
            }
            else if (holder instanceof FromImageVIewHolder) {
                ((FromImageVIewHolder) holder).user_name.setText(message.getString("name"));
                App.imgShow.displayImage(((FromImageVIewHolder) holder).photo, message.getString("pic"));
                // Same split as the outgoing image row: the avatar comes from pic and the picture
                // from content.
                App.imgShow.displayImage(((FromImageVIewHolder) holder).pic, message.getString("content"));
                final String Path=message.getString("content");
                if((message.getInt("category")==2)){
                    ((FromImageVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                }else{
                    ((FromImageVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                    ((FromImageVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.rePostMessag(position);
                        }
                    });
                }
                if (!message.getString("addtime").isEmpty()){
                    try
                    {
                        long val=dateToStamp(message.getString("addtime"));
                        if((val-time_val)>60L){
                            time_val=val;
                            ((FromImageVIewHolder) holder).time_txt.setText(message.getString("addtime"));
                            ((FromImageVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                        }else{
                            ((FromImageVIewHolder) holder).time_txt.setVisibility(View.GONE);
                        }
                    }
                    catch(ParseException pe)
                    {
                        pe.printStackTrace();
                    }
                }
                ((FromImageVIewHolder) holder).pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same address change as the outgoing image row: each "-thumb" is cut
                        // before the zoom view opens.
                        String Path_thumb=Path.replace("-thumb","");

                        Log.e("Imglist",Imglist.toString());
                        ImageZoom.show(context, Path_thumb, Imglist);

                    }
                });
                ((FromImageVIewHolder) holder).pic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CustomToast.showToast(context, " 正在开发中...", Toast.LENGTH_LONG);
                        return false;
                    }
                });
            }
            else if (holder instanceof SendVideoVIewHolder) {
                ((SendVideoVIewHolder) holder).user_name.setText(message.getString("name"));
                App.imgShow.displayImage(((SendVideoVIewHolder) holder).photo, message.getString("pic"));
                Log.e("video url",message.getString("content"));
                // setVideo loads a cover picture into the view; the video itself is only opened on
                // tap.
                setVideo(((SendVideoVIewHolder) holder).mVideoView,message.getString("content"));
                if((message.getInt("category")==2)){
                    ((SendVideoVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                }else{
                    ((SendVideoVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                    ((SendVideoVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.rePostMessag(position);
                        }
                    });
                }
                if (!message.getString("addtime").isEmpty()){
                    try
                    {
                        long val=dateToStamp(message.getString("addtime"));
                        if((val-time_val)>60L){
                            time_val=val;
                            ((SendVideoVIewHolder) holder).time_txt.setText(message.getString("addtime"));
                            ((SendVideoVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                        }else{
                            ((SendVideoVIewHolder) holder).time_txt.setVisibility(View.GONE);
                        }
                    }
                    catch(ParseException pe)
                    {
                        pe.printStackTrace();
                    }
                }
                final String mp4Path = message.getString("content");
                // Outgoing video rows play the separate video key when the message has one and
                // otherwise the content address, while the cover always comes from content.
                final String finalPath = message.has("video") ? message.getString("video") : mp4Path;
                ((SendVideoVIewHolder) holder).mVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, playVideoActivity.class);
                        Bundle bundle = new Bundle();
                        // path carries the chosen playback address to the player activity.
                        bundle.putString("path", finalPath);
                        // The name is built from id and the bind-time index, so id 42 at position
                        // 3 gives 42_3.mp4.
                        bundle.putString("mp4",id+"_"+position+".mp4");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                ((SendVideoVIewHolder) holder).mVideoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CustomToast.showToast(context, " 正在开发中...", Toast.LENGTH_LONG);
                        return false;
                    }
                });
            }else if (holder instanceof FromVideoVIewHolder) {
                ((FromVideoVIewHolder) holder).user_name.setText(message.getString("name"));
                App.imgShow.displayImage(((FromVideoVIewHolder) holder).photo, message.getString("pic"));
                setVideo(((FromVideoVIewHolder) holder).mVideoView,message.getString("content"));
                // Incoming video rows always play the content address; the video key is not
                // checked here.
                final String mp4Path=message.getString("content");
                if((message.getInt("category")==2)){
                    ((FromVideoVIewHolder) holder).fail_btn.setVisibility(View.GONE);
                }else{
                    ((FromVideoVIewHolder) holder).fail_btn.setVisibility(View.VISIBLE);
                    ((FromVideoVIewHolder) holder).fail_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.rePostMessag(position);
                        }
                    });
                }
                if (!message.getString("addtime").isEmpty()){
                    try
                    {
                        long val=dateToStamp(message.getString("addtime"));
                        if((val-time_val)>60L){
                            time_val=val;
                            ((FromVideoVIewHolder) holder).time_txt.setText(message.getString("addtime"));
                            ((FromVideoVIewHolder) holder).time_txt.setVisibility(View.VISIBLE);
                        }else{
                            ((FromVideoVIewHolder) holder).time_txt.setVisibility(View.GONE);
                        }
                    }
                    catch(ParseException pe)
                    {
                        pe.printStackTrace();
                    }
                }
                ((FromVideoVIewHolder) holder).mVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, playVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", mp4Path);
                        bundle.putString("mp4",id+"_"+position+".mp4");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                ((FromVideoVIewHolder) holder).mVideoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CustomToast.showToast(context, " 正在开发中...", Toast.LENGTH_LONG);
                        return false;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //网络视频使用同名的jpg作为封面
    private void setVideo(ImageView view,String path){
        // Any "http" anywhere in the string counts, not only a leading one, and only those paths
        // get a derived cover.
        if (path.indexOf("http")!=-1){
            int dot=path.lastIndexOf('.');
            // The extension is cut only when the last dot comes after the last slash:
            // ".../clips/a.mp4" becomes ".../clips/a.jpg", while ".../v1.2/clip" has its dot
            // before the slash, is kept whole and becomes ".../v1.2/clip.jpg".
            String thumb_path=(dot>path.lastIndexOf('/')?path.substring(0,dot):path)+".jpg";
            App.imgShow.displayImage(view, thumb_path);
        }else {
            // Other paths go to the image loader unchanged as their own cover.
            App.imgShow.displayImage(view, path);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the raw array length; no header or footer rows are added.
        return matchMessageArr.length();
    }

    /**
     * Looks up each child view once when the row is inflated, so binding only sets values; the ids
     * are shared by all six layouts.
     */
    class SendTxtVIewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout match_room_item_box;
        private ImageView photo;
        private ImageView fail_btn;
        private TextView user_name;
        private TextView content;
        private TextView time_txt;
        public SendTxtVIewHolder(View itemView) {
            super(itemView);
            match_room_item_box = itemView.findViewById(R.id.match_room_item_box);
            photo = itemView.findViewById(R.id.chatlist_image);
            fail_btn = itemView.findViewById(R.id.fail_btn);
            user_name = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.chatlist_text);
            time_txt = itemView.findViewById(R.id.time_txt);
        }
    }
    /**
     * Uses the same ids as the outgoing text holder, found in the left-side layout.
     */
    class FromTxtVIewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout match_room_item_box;
        private ImageView photo;
        private ImageView fail_btn;
        private TextView user_name;
        private TextView time_txt;
        private TextView content;
        public FromTxtVIewHolder(View itemView) {
            super(itemView);
            match_room_item_box = itemView.findViewById(R.id.match_room_item_box);
            photo = itemView.findViewById(R.id.chatlist_image);
            fail_btn = itemView.findViewById(R.id.fail_btn);
            user_name = itemView.findViewById(R.id.user_name);
            time_txt = itemView.findViewById(R.id.time_txt);
            content = itemView.findViewById(R.id.chatlist_text);
        }
    }
    /**
     * In the image layouts, img is the picture bubble and chatlist_image is the avatar.
     */
    class SendImageVIewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout match_room_item_box;
        private ImageView photo;
        private ImageView fail_btn;
        private TextView user_name;
        private TextView time_txt;
        private ImageView pic;
        private LoadingView loading;
        public SendImageVIewHolder(View itemView) {
            super(itemView);
            match_room_item_box = itemView.findViewById(R.id.match_room_item_box);
            photo = itemView.findViewById(R.id.chatlist_image);
            fail_btn = itemView.findViewById(R.id.fail_btn);
            user_name = itemView.findViewById(R.id.user_name);
            time_txt = itemView.findViewById(R.id.time_txt);
            pic = itemView.findViewById(R.id.img);
            loading = (LoadingView) itemView.findViewById(R.id.loading_view);
        }
    }
    class FromImageVIewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout match_room_item_box;
        private ImageView photo;
        private ImageView fail_btn;
        private TextView user_name;
        private TextView time_txt;
        private ImageView pic;
        private LoadingView loading;
        public FromImageVIewHolder(View itemView) {
            super(itemView);
            match_room_item_box = itemView.findViewById(R.id.match_room_item_box);
            photo = itemView.findViewById(R.id.chatlist_image);
            user_name = itemView.findViewById(R.id.user_name);
            time_txt = itemView.findViewById(R.id.time_txt);
            pic =  itemView.findViewById(R.id.img);
            fail_btn = itemView.findViewById(R.id.fail_btn);
            loading = (LoadingView) itemView.findViewById(R.id.loading_view);
        }
    }
    /**
     * In the video layouts, R.id.video_img gets both the derived cover picture and the tap that
     * opens playback.
     */
    class SendVideoVIewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout match_room_item_box;
        private ImageView photo;
        private ImageView fail_btn;
        private TextView user_name;
        private TextView time_txt;
        private LoadingView loading;
        private ImageView mVideoView;
        private ImageView play;
        public SendVideoVIewHolder(View itemView) {
            super(itemView);
            match_room_item_box = itemView.findViewById(R.id.match_room_item_box);
            photo = itemView.findViewById(R.id.chatlist_image);
            fail_btn = itemView.findViewById(R.id.fail_btn);
            user_name = itemView.findViewById(R.id.user_name);
            time_txt = itemView.findViewById(R.id.time_txt);
            loading = (LoadingView) itemView.findViewById(R.id.loading_view);
            mVideoView = itemView.findViewById(R.id.video_img);
            play =  itemView.findViewById(R.id.video_img);
        }
    }
    /**
     * Mirrors the outgoing video holder, found in the left-side video layout.
     */
    class FromVideoVIewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout match_room_item_box;
        private ImageView photo;
        private ImageView fail_btn;
        private TextView user_name;
        private TextView time_txt;
        private LoadingView loading;
        private ImageView mVideoView;
        private ImageView play;
        public FromVideoVIewHolder(View itemView) {
            super(itemView);
            match_room_item_box = itemView.findViewById(R.id.match_room_item_box);
            photo = itemView.findViewById(R.id.chatlist_image);
            user_name = itemView.findViewById(R.id.user_name);
            time_txt = itemView.findViewById(R.id.time_txt);
            loading = (LoadingView) itemView.findViewById(R.id.loading_view);
            mVideoView = itemView.findViewById(R.id.video_img);
            play = itemView.findViewById(R.id.video_img);
            fail_btn = itemView.findViewById(R.id.fail_btn);
        }
    }

    /** The time of the message before position, or 0 for the first row or an unreadable time. */
    private long previousTime(int position) {
        try {
            // For position 0 the lookup at index -1 throws JSONException, which sends it to the
            // zero result below.
            return dateToStamp(matchMessageArr.getJSONObject(position - 1).getString("addtime"));
        } catch (JSONException | ParseException e) {
            // With 0 here, val - 0 is this message's full epoch time and exceeds 60 for any parsed
            // time after the epoch, so the row gets a header.
            return 0L;
        }
    }

    public Long dateToStamp(String s) throws ParseException {
        // The pattern is year-month-day hour:minute, parsed in the device's default time zone; a
        // new formatter is made on each call, so calls share no formatter state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // DateFormat.parse(String) starts at the beginning and may stop before the end, so
        // trailing text is ignored, and text that does not start with the pattern throws
        // ParseException.
        Date date = simpleDateFormat.parse(s);
        // Milliseconds since the epoch, so two messages one minute apart differ by 60000.
        return date.getTime();
    }

}
