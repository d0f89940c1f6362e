/*
 * RecyclerView adapter that binds Track objects into item_track rows and reports taps through an
 * AdapterView.OnItemClickListener. The list is typed List<Object>, but onBindViewHolder casts each
 * element to Track, so every element must be one. Each bind shows the duration as mm:ss and the
 * like count through formatValue. It loads either the track thumbnail or the app icon, depending
 * on the music_image value that SplashFirstActivity fetched.
 */
package com.fenvator.alanwalkermusicvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context thisContext;
    private List<Object> listTrack;
    /**
     * Optional; taps are ignored while it is null.
     */
    private AdapterView.OnItemClickListener thisOnItemClickListener;

    public TrackAdapter(Context context, List<Object> trackList) {
        this.thisContext = context;
        this.listTrack = trackList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.thisOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TrackAdapter.ViewHolder thisHolder = (TrackAdapter.ViewHolder) holder;
        Track track = (Track) listTrack.get(position);

        thisHolder.song_title.setText(track.getSongTitle());
        thisHolder.song_username.setText(track.getSongUsername());
        // Only the exact value "y" loads remote thumbnails. equals is called on music_image, so
        // SplashFirstActivity's config download must have set it first.
        if (SplashFirstActivity.music_image.equals("y")){
            Glide.with(thisContext).load(track.getSongThumbnail()).error(R.drawable.icon).into(thisHolder.song_image);
        } else {
            Glide.with(thisContext).load(R.drawable.icon).error(R.drawable.icon).into(thisHolder.song_image);
        }

        // A non-numeric songDuration throws NumberFormatException here. For example, 215000 ms
        // formats as "03:35".
        long duration = Long.parseLong(track.getSongDuration());
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // A length, not a wall-clock time: no time zone offset is added.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        thisHolder.song_duration.setText(dateFormat.format(new Date(duration)));

        // parseInt throws on non-digit text or on values above Integer.MAX_VALUE.
        thisHolder.song_like.setText(formatValue(Integer.parseInt(track.getSongLike())));
    }

    @Override
    public int getItemCount() {
        return listTrack.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView song_image;
        private final TextView song_title;
        private final TextView song_username;
        private final TextView song_duration;
        private final TextView song_like;

        ViewHolder(View itemView) {
            super(itemView);

            song_title = itemView.findViewById(R.id.song_title);
            song_image = itemView.findViewById(R.id.songImg);
            song_username = itemView.findViewById(R.id.username);
            song_duration = itemView.findViewById(R.id.song_duration);
            song_like = itemView.findViewById(R.id.song_like);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (thisOnItemClickListener != null) {
                // There is no AdapterView here, so the parent argument is null and the id is 0;
                // only the view and the position carry information.
                thisOnItemClickListener.onItemClick(null, v, getLayoutPosition(), 0);
            }
        }
    }

    /**
     * Shortens a count with a power-of-1000 suffix: the exponent is the digit count minus one, and
     * exponent / 3 picks the suffix. For 1234, the exponent is 3 and i is 1, so 1234 / 1000 =
     * 1.234, printed as "1.2k". Values under 1000 keep grouping digits, so 999 stays "999". For 0,
     * log10 gives -Infinity, which casts to a very negative int, so 0 also takes that branch and
     * prints "0".
     */
    public static String formatValue(Number value) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = value.longValue();
        int exponent = (int) Math.floor(Math.log10(numValue));
        int i = exponent / 3;
        if (exponent < 3 || i >= suffix.length) {
            return new DecimalFormat("#,##0").format(numValue);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#0.#");
            double pow = Math.pow(10, (i * 3));
            double scaledValue = numValue / pow;
            return decimalFormat.format(scaledValue) + suffix[i];
        }
    }
}
