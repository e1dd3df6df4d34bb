/*
 * Builds a scorecard for a finished game, captures it as an image and sends it to WeChat for
 * sharing. onCreate parses the "gameInfo" extra into the gameInfo field and fills the course name,
 * start time, par rows and a QR code. It then calls show_user once for each id in the
 * comma-separated "users" extra, which fills that player's rows. onResume runs after onCreate has
 * filled the views: it renders the share_img_box layout into a bitmap and passes it to saveBitmap,
 * which writes the file, adds it to MediaStore and calls shareWeChat. The activity finishes itself
 * right after that first capture.
 */
package com.callevel.golf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.QRCodeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameCreatImgActivity extends BaseActivity {

    /**
     * Set in onCreate and read by show_user. The keys read here are golfFeildInfo.name, addtime,
     * par (objects with a "par" string), scoreObj.score (one array of per-hole strings per user),
     * users (objects with "alias") and numberList.
     */
    private JSONObject  gameInfo;
    /**
     * Set to this activity in onCreate; shareWeChat needs it for the FileProvider lookup.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_creat_img);

        context = this;

        Bundle extras = getIntent().getExtras();
        Button negativeButton = (Button) findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Button positiveButton = (Button) findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here only matters if the activity is still on screen, since onResume
                // also finishes it.
                finish();
            }
        });

        // The QR code encodes the http string resource followed by "Page/download". It is set
        // before onResume captures the share box, so it appears in the saved image.
        Bitmap qRImg = QRCodeUtil.createQRImage(this,getString(R.string.http) + "Page/download",null);
        ImageView QRcode = (ImageView)findViewById(R.id.QRcode);
        QRcode.setImageBitmap(qRImg);


        String users;
        try {
            // Malformed JSON or a missing key anywhere in this block throws JSONException. The
            // catch prints it, and any views not yet filled keep their layout defaults.
            gameInfo = new JSONObject(extras.getString("gameInfo"));
            TextView field_name = (TextView) findViewById(R.id.field_name);
            field_name.setText(gameInfo.getJSONObject("golfFeildInfo").getString("name"));
            TextView paly_time = (TextView) findViewById(R.id.paly_time);
            paly_time.setText(DateUtilsl.stampToDate(gameInfo.getString("addtime")));
            users = extras.getString("users");
            // Each entry is parsed with Integer.parseInt, so it must be a plain integer. Its
            // position in this list sets the row colour in show_user, while the id itself picks
            // the row and the score array.
            String[] usersArray = users.split(",");

            LinearLayout par_box_1 = (LinearLayout)findViewById(R.id.par_box_1);
            LinearLayout par_box_2 = (LinearLayout)findViewById(R.id.par_box_2);

            // Both par rows are walked with par_box_1's child count, so the two rows are expected
            // to share one layout pattern. For an index past the end of par_box_2, getChildAt
            // returns null and the instanceof test skips it.
            final int childCount1 = par_box_1.getChildCount();
            RelativeLayout relativeView;
            for (int i = 0; i < childCount1; i++) {

                if(par_box_1.getChildAt(i) instanceof RelativeLayout){
                    relativeView = (RelativeLayout) par_box_1.getChildAt(i);

                    if(relativeView.getChildAt(0) instanceof TextView){
                        TextView needView = (TextView) relativeView.getChildAt(0);
                        // Child index i maps to hole (i-1)/2, so RelativeLayout cells at odd
                        // positions 1, 3 … 17 receive holes 0 to 8. For example, child 5 gives
                        // (5-1)/2 = 2, the third hole. Java integer division truncates toward
                        // zero, so a cell at index 0 would also read hole 0.
                        needView.setText(gameInfo.getJSONArray("par").getJSONObject((i-1)/2).getString("par"));
                    }
                }
                if(par_box_2.getChildAt(i) instanceof RelativeLayout){
                    relativeView = (RelativeLayout) par_box_2.getChildAt(i);
                    if(relativeView.getChildAt(0) instanceof TextView){
                        TextView needView = (TextView) relativeView.getChildAt(0);
                        // The back-nine row uses the same mapping shifted by 9: child 5 here reads
                        // par entry 2 + 9 = 11, the twelfth hole.
                        needView.setText(gameInfo.getJSONArray("par").getJSONObject((i-1)/2+9).getString("par"));
                    }
                }
            }

            // The loop index i is passed as the display position, which only affects the row
            // background colour.
            for(int i=0;i<usersArray.length;i++) {

                int user_id = Integer.parseInt(usersArray[i]);
                show_user(user_id, i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {

        super.onResume();
        Bundle extras = getIntent().getExtras();
        // The layout is measured with UNSPECIFIED in both directions so it takes its full natural
        // size, even if that is larger than the screen. It is then laid out at the origin with
        // that size, so the drawing cache covers the whole scorecard.
        LinearLayout layout = (LinearLayout)findViewById(R.id.share_img_box);
        layout.setDrawingCacheEnabled(true);
        layout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        layout.layout(0,0,layout.getMeasuredWidth(),layout.getMeasuredHeight());

        // The cache is copied into a new bitmap before caching is switched off below, because
        // disabling the drawing cache releases the cached bitmap.
        Bitmap screenBitmap = Bitmap.createBitmap(layout.getDrawingCache());

        layout.setDrawingCacheEnabled(false);
        // The "type" extra is passed through unchanged to shareWeChat, where 1 selects the
        // timeline target.
        saveBitmap(screenBitmap,extras.getInt("type"));

        // Finishing here means the screen stays up only long enough for this one capture and the
        // share request.
        finish();
    }

    /**
     * Always writes the same file, golf_image/golf_image.png on external storage, so each call
     * overwrites the previous image. Write failures are printed, and the method then returns
     * without inserting or sharing the path.
     */
    public void saveBitmap(Bitmap bitmap,int type){

        // mkdir creates only this one directory under the external storage root, and the image
        // file is placed inside it.
        File file = new File(Environment.getExternalStorageDirectory(), "golf_image");
        if (!file.exists()){
            file.mkdir();
        }
        File appDir = new File(file, "golf_image.png");
        String fileName = appDir.getName();
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            // Quality 100 is the highest value compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // This adds the saved file to MediaStore so it appears in the gallery. If that fails,
            // the stack trace is printed and sharing still goes ahead with the file path.
            MediaStore.Images.Media.insertImage(getContentResolver(), appDir.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        shareWeChat(appDir.getAbsolutePath(),type);
    }

    /**
     * Fills one player's name, per-hole scores, half totals and overall total. user_id selects the
     * score array, the alias and which of the four prepared row sets (0 to 3) is used. user_index
     * picks the background: positions 0 and 2 get white, 1 and 3 get bg_color, so rows alternate.
     * An id outside 0 to 3 leaves the row views null, and the null checks skip the name and score
     * steps.
     */
    private void show_user(int user_id,int user_index){
        try {
            // scoreJA holds one string per hole, relative to par. Empty strings mark holes without
            // a score, and the checks below skip or count them as par.
            JSONArray scoreJA = this.gameInfo.getJSONObject("scoreObj").getJSONArray("score").getJSONArray(user_id);
            // White is the fallback for any user_index above 3.
            int color = this.getResources().getColor(R.color.white);
            switch (user_index){
                case 0:
                    color = this.getResources().getColor(R.color.white);
                    break;
                case 1:
                    color = this.getResources().getColor(R.color.bg_color);
                    break;
                case 2:
                    color = this.getResources().getColor(R.color.white);
                    break;
                case 3:
                    color = this.getResources().getColor(R.color.bg_color);
                    break;
                default:
                    break;
            }
            String userName = this.gameInfo.getJSONArray("users").getJSONObject(user_id).getString("alias");
            LinearLayout score_out_view=null,score_in_view=null;
            TextView user_name_view=null,user_name_view2=null,user_name_view3=null,user_total_view=null;
            // Each branch reveals that row's two score boxes, user_score_box_(id+1) and
            // user_score_box_1(id+1), and paints both with the colour chosen above.
            if(user_id==0) {
                score_out_view = (LinearLayout) findViewById(R.id.scores_box_1);
                score_in_view = (LinearLayout) findViewById(R.id.scores_box_11);
                user_name_view = (TextView) findViewById(R.id.user_name_1);
                user_name_view2 = (TextView) findViewById(R.id.user_name_11);
                user_name_view3 = (TextView) findViewById(R.id.user_name_111);
                user_total_view = (TextView) findViewById(R.id.total_score_1);
                LinearLayout user_score_box  = (LinearLayout)findViewById(R.id.user_score_box_1);
                user_score_box.setVisibility(View.VISIBLE);
                LinearLayout user_score_box2  = (LinearLayout)findViewById(R.id.user_score_box_11);
                user_score_box2.setVisibility(View.VISIBLE);

                LinearLayout set_box  = (LinearLayout)findViewById(R.id.user_score_box_1);
                set_box.setBackgroundColor(color);
                LinearLayout set_box2  = (LinearLayout)findViewById(R.id.user_score_box_11);
                set_box2.setBackgroundColor(color);
            }
            else if(user_id==1){
                score_out_view = (LinearLayout)findViewById(R.id.scores_box_2);
                score_in_view = (LinearLayout) findViewById(R.id.scores_box_22);
                user_name_view = (TextView)findViewById(R.id.user_name_2);
                user_name_view2 = (TextView)findViewById(R.id.user_name_22);
                user_name_view3 = (TextView) findViewById(R.id.user_name_222);
                user_total_view = (TextView)findViewById(R.id.total_score_2);

                LinearLayout user_score_box  = (LinearLayout)findViewById(R.id.user_score_box_2);
                user_score_box.setVisibility(View.VISIBLE);
                LinearLayout user_score_box2  = (LinearLayout)findViewById(R.id.user_score_box_12);
                user_score_box2.setVisibility(View.VISIBLE);

                LinearLayout set_box  = (LinearLayout)findViewById(R.id.user_score_box_2);
                set_box.setBackgroundColor(color);
                LinearLayout set_box2  = (LinearLayout)findViewById(R.id.user_score_box_12);
                set_box2.setBackgroundColor(color);

            }
            else if(user_id==2){
                score_out_view = (LinearLayout)findViewById(R.id.scores_box_3);
                score_in_view = (LinearLayout) findViewById(R.id.scores_box_33);
                user_name_view = (TextView)findViewById(R.id.user_name_3);
                user_name_view2 = (TextView)findViewById(R.id.user_name_33);
                user_name_view3 = (TextView) findViewById(R.id.user_name_333);
                user_total_view = (TextView)findViewById(R.id.total_score_3);

                LinearLayout user_score_box  = (LinearLayout)findViewById(R.id.user_score_box_3);
                user_score_box.setVisibility(View.VISIBLE);
                LinearLayout user_score_box2  = (LinearLayout)findViewById(R.id.user_score_box_13);
                user_score_box2.setVisibility(View.VISIBLE);

                LinearLayout set_box  = (LinearLayout)findViewById(R.id.user_score_box_3);
                set_box.setBackgroundColor(color);
                LinearLayout set_box2  = (LinearLayout)findViewById(R.id.user_score_box_13);
                set_box2.setBackgroundColor(color);

            }
            else if(user_id==3){
                score_out_view = (LinearLayout)findViewById(R.id.scores_box_4);
                score_in_view = (LinearLayout) findViewById(R.id.scores_box_44);
                user_name_view = (TextView)findViewById(R.id.user_name_4);
                user_name_view2 = (TextView)findViewById(R.id.user_name_44);
                user_name_view3 = (TextView) findViewById(R.id.user_name_444);
                user_total_view = (TextView)findViewById(R.id.total_score_4);

                LinearLayout user_score_box  = (LinearLayout)findViewById(R.id.user_score_box_4);
                user_score_box.setVisibility(View.VISIBLE);
                LinearLayout user_score_box2  = (LinearLayout)findViewById(R.id.user_score_box_14);
                user_score_box2.setVisibility(View.VISIBLE);

                LinearLayout set_box  = (LinearLayout)findViewById(R.id.user_score_box_4);
                set_box.setBackgroundColor(color);
                LinearLayout set_box2  = (LinearLayout)findViewById(R.id.user_score_box_14);
                set_box2.setBackgroundColor(color);
            }
            // The same alias is written to three separate name views on the card.
            if(user_name_view!=null) {
                user_name_view.setText(userName);
                user_name_view2.setText(userName);
                user_name_view3.setText(userName);
            }
            if(score_out_view!=null){
                final int childCount = score_out_view.getChildCount();
                RelativeLayout relativeView;
                // Score cells use the same child-to-hole mapping as the par rows. For example, the
                // cell at child index 7 shows hole (7-1)/2 = 3 on the out row and hole 12 on the
                // in row. The in row is read with the out row's child count.
                for (int i = 0; i < childCount; i++) {
                    if(score_out_view.getChildAt(i) instanceof RelativeLayout){
                        relativeView = (RelativeLayout) score_out_view.getChildAt(i);
                        if(relativeView.getChildAt(0) instanceof TextView){
                            TextView needView = (TextView) relativeView.getChildAt(0);
                            needView.setText(scoreJA.getString((i-1)/2));
                            // showTextValue rewrites the same text and then colours the cell by
                            // its value.
                            showTextValue(needView,scoreJA.getString((i-1)/2));
                        }
                    }
                    if(score_in_view.getChildAt(i) instanceof RelativeLayout){
                        relativeView = (RelativeLayout) score_in_view.getChildAt(i);
                        if(relativeView.getChildAt(0) instanceof TextView){
                            TextView needView = (TextView) relativeView.getChildAt(0);
                            needView.setText(scoreJA.getString((i-1)/2+9));
                            showTextValue(needView,scoreJA.getString((i-1)/2+9));
                        }
                    }
                }

                // Each half keeps a running total of the relative scores of its non-empty holes.
                // The string becomes "0" only when the first non-empty hole is found, so a half
                // with no scores shows a blank total instead of 0. For example, out holes "1",
                // "-1", "2" and six empty give "2". A non-numeric score is printed and leaves the
                // running total unchanged.
                int totalOut = 0,totalIn = 0;
                String outTotalStr="",inTotalStr="";
                for (int j = 0; j <18; j++) {
                    if(j<9){
                        String scoreStr = scoreJA.getString(j);
                        if(!scoreStr.isEmpty()){
                            try {
                                if(outTotalStr.isEmpty()){
                                    outTotalStr = "0";
                                }
                                totalOut = Integer.parseInt(outTotalStr);

                                int score = Integer.parseInt(scoreStr);
                                totalOut += score;

                                outTotalStr = String.valueOf(totalOut);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    else {
                        String scoreStr = scoreJA.getString(j);
                        if(!scoreStr.isEmpty()){
                            try {
                                if(inTotalStr.isEmpty()){
                                    inTotalStr = "0";
                                }
                                totalIn = Integer.parseInt(inTotalStr);

                                int score = Integer.parseInt(scoreStr);
                                totalIn += score;

                                inTotalStr = String.valueOf(totalIn);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                // The half total goes in the last child of each row. The in row is indexed with
                // the out row's child count, so both rows need the same number of children.
                if(score_out_view.getChildAt(childCount-1) instanceof TextView){
                    TextView needView = (TextView) score_out_view.getChildAt(childCount-1);
                    needView.setText(outTotalStr);
                }
                if(score_in_view.getChildAt(childCount-1) instanceof TextView){
                    TextView needView = (TextView) score_in_view.getChildAt(childCount-1);
                    needView.setText(inTotalStr);
                }
            }

            // The overall total is written only when numberList has exactly 18 entries; otherwise
            // user_total_view keeps its layout text.
            JSONArray numberListJA = this.gameInfo.getJSONArray("numberList");
            int interval = 0;
            if(numberListJA.length()==18){
                // total strokes: each hole's par plus its relative score. Empty holes count as
                // par. Example: +1, +1, -1 and fifteen empty holes on a par-72 course give 73.
                for (int i = 0; i <18; i++) {
                    interval = interval+Integer.parseInt(gameInfo.getJSONArray("par").getJSONObject(i).getString("par"));
                    String scoreStr = scoreJA.getString(i);
                    if(!scoreStr.isEmpty()){
                        try {
                            int status = Integer.parseInt(scoreStr);
                            interval = interval+status;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                user_total_view.setText(""+interval);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours a hole cell by its score relative to par. -3 and -2 share one colour, and -1 and 0
     * each have their own. Every other value, including anything below -3 and all positive scores,
     * gets a neutral grey. An empty string leaves text and colour untouched; a non-empty one must
     * parse as an integer.
     */
    private void showTextValue(TextView textView,String scoreStr){
        if(!scoreStr.isEmpty()){
            textView.setText(scoreStr);
            int score = Integer.parseInt(scoreStr);
            switch (score){
                case -3:
                    textView.setTextColor(Color.rgb(255, 198,0));
                    break;
                case -2:
                    textView.setTextColor(Color.rgb(255, 198,0));
                    break;
                case -1:
                    textView.setTextColor(Color.rgb(255, 95,0));
                    break;
                case 0:
                    textView.setTextColor(Color.rgb(14,187,221));
                    break;
                default:
                    textView.setTextColor(Color.rgb(150,150,150));
                    break;
            }
        }
    }

    private void shareWeChat(String imgPath,int type) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
           uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".provider", new File(imgPath));
        } else {
            uri = Uri.fromFile(new File(imgPath));
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

        // type 1 shares to the WeChat timeline instead of a chat
        if(type==1){
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        }
        intent.setComponent(comp);
        // ACTION_SEND with EXTRA_STREAM carries the URI as the shared content, typed as image/jpeg
        // to match the JPEG data written in saveBitmap.
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, "分享图片"));
    }
}
