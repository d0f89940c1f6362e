/*
 * Binds a list of Video objects to rows of the item_video layout for a RecyclerView.
 * onCreateViewHolder inflates a row, and the inner ViewHolder looks up its image and four text
 * views once. onBindViewHolder then fills those views for a position: it loads the thumbnail
 * through Glide and runs the view count, like count and duration through formatValue and
 * parseDuration. The list is held by reference, so items its owner adds show up after a notify
 * call.
 */
package com.fenvator.alanwalkermusicvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    Context context;
    List<Object> vidList;

    public VideoAdapter(Context context, List<Object> vidList){
        this.context = context;
        this.vidList = vidList;
    }

    /**
     * Shortens counts of 1000 and up to one decimal place plus a suffix. For 1234567, log10 is
     * about 6.09, so the exponent is 6 and there are two digit groups; 1.234567 rounds to 1.2,
     * giving 1.2M. 1500 gives 1.5k. Below 1000 the number is printed whole with grouping, so 999
     * stays 999. For zero, log10 is negative infinity, the exponent test fails, and 0 is printed.
     */
    public static String formatValue(Number value) {
        char[] suffix = new char[]{' ','k', 'M', 'B', 'T', 'P', 'E'};
        long longValue = value.longValue();
        double doubleValue = longValue;
        int exponent = (int) Math.floor(Math.log10(doubleValue));
        // one suffix per group of three digits
        int digitGroups = exponent / 3;
        // The largest long has 19 digits, which is exponent 18 and six groups, so it maps to index
        // 6 (E). The blank at index 0 is never reached, because the exponent test requires at
        // least one group.
        if (exponent >= 3 && digitGroups < suffix.length) {
            return new DecimalFormat("#0.#").format(doubleValue / Math.pow(10.0, digitGroups * 3)) + suffix[digitGroups];
        }
        return new DecimalFormat("#,##0").format(longValue);
    }

    /**
     * Turns a duration such as PT1H2M3S into clock text by cutting out the digits between its
     * designators. PT1H2M3S gives 01:02:03, PT4M13S gives 04:13, and PT45S gives 00:45. The hour
     * part is left out when there is no H, while missing minutes or seconds become 00. A field is
     * padded only when it has one digit, so 100 hours stay 100.
     */
    private String parseDuration(String duration) {

        boolean hasHour = duration.contains("H");
        boolean hasMin = duration.contains("M");
        boolean hasSec = duration.contains("S");

        String tempHour = "";
        String tempMin = "";
        String tempSec = "";

        if (hasHour){
            int startIndex = duration.indexOf("T");
            int endIndex = duration.indexOf("H");
            tempHour = duration.substring(startIndex+1, endIndex );
            if (tempHour.length() == 1){
                tempHour = "0" + tempHour;
            }
            tempHour += ":";
        }
        if (hasMin){
            // Each part starts right after the designator in front of it, which is why the start
            // index depends on which earlier parts exist.
            int startIndex;
            int endIndex;
            if (hasHour){
                startIndex = duration.indexOf("H");
            }else {
                startIndex = duration.indexOf("T");
            }
            endIndex = duration.indexOf("M");
            tempMin = duration.substring(startIndex+1, endIndex );
            if (tempMin.length() == 1){
                tempMin = "0" + tempMin;
            }
            tempMin += ":";
        }else {
            tempMin = "00:";
        }
        if (hasSec){
            int startIndex;
            int endIndex;
            if (hasHour){
                if (hasMin){
                    startIndex = duration.indexOf("M");
                }else {
                    startIndex = duration.indexOf("H");
                }
            }else {
                if (hasMin){
                    startIndex = duration.indexOf("M");
                }else {
                    startIndex = duration.indexOf("T");
                }
            }
            endIndex = duration.indexOf("S");
            tempSec = duration.substring(startIndex+1, endIndex );
            if (tempSec.length() == 1){
                tempSec = "0" + tempSec;
            }
        }else {
            tempSec = "00";
        }

        return tempHour + tempMin + tempSec;
    }

//FUNGSI LAYOUT MANAGER RECYECLERVIEW ANTARA LAIN

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vid = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(vid);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder)holder;
        // Every element of vidList must be a Video; the list is typed Object, so any other type
        // fails this cast.
        Video mVid = (Video) vidList.get(position);

        // Loading into the same ImageView takes over from any earlier Glide load for that view, so
        // a recycled row does not keep the previous thumbnail request.
        Glide.with(context).load(mVid.getVid_Thumb())
                .asBitmap().into(mHolder.videoImage);//LOAD GAMBAR THUMBNAIL

        mHolder.videoTitle.setText(mVid.getVid_Title());
        mHolder.videoView.setText(formatValue(mVid.getVid_View()));
        // The int like count widens to a Number for formatValue, so it is shortened the same way:
        // 15320 gives 15.3k.
        mHolder.videoLike.setText(formatValue(mVid.getVid_like()));
        // The duration must not be null. loadStatistic defaults it to PT0S, which shows as 00:00.
        mHolder.duration.setText(parseDuration(mVid.getVid_Duration()));//FORMAT DURASI VIDEO (hh:mm:ss)
    }

    @Override
    public int getItemCount() {
        return vidList.size();
    }

    /**
     * Looking the views up once per inflated row lets onBindViewHolder reuse them each time the
     * row is recycled.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoImage;
        public TextView videoTitle,videoView,videoLike,duration;
        public ViewHolder(View view){
            super(view);
            videoImage = view.findViewById(R.id.img_video);
            videoTitle = view.findViewById(R.id.vid_title);
            videoView = view.findViewById(R.id.viewCount);
            videoLike = view.findViewById(R.id.likeCount);
            duration = view.findViewById(R.id.duration);
        }
    }
}
