/*
 * Binds each MainBeen to a row and keeps one MediaPlayer for previews in the static
 * NSongListActivity.mediaPlayer, replaced on every new preview. The constructor creates that
 * player and togglePreview swaps it, and this class never leaves the field null. playingPosition
 * ties the current player to a row, so a second tap on the same row stops the tone instead of
 * restarting it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrinor.English.ringtone.New.MainBeen;
import com.dalrinor.English.ringtone.New.NSongListActivity;
import com.dalrinor.English.ringtone.New.PlayActivity;
import com.dalrinor.english.ringtone.R;

import java.util.ArrayList;

/**
 * The new-tones list: a row shows a tone's name and a play control that previews it through the
 * shared NSongListActivity.mediaPlayer; tapping the row opens it in PlayActivity.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    private final Context context;
    private final ArrayList<MainBeen> songList;
    /** The row whose tone the shared player was last started with, or -1. */
    private int playingPosition = -1;

    public SongAdapter(Context context, ArrayList<MainBeen> songList) {
        this.context = context;
        this.songList = songList;
        // NSongListActivity.onPause reads the shared player, so it must exist from the start.
        NSongListActivity.mediaPlayer = new MediaPlayer();
    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final Button play;

        SongHolder(View row) {
            super(row);
            name = row.findViewById(R.id.tSongName);
            play = row.findViewById(R.id.bPlay);
        }
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        holder.name.setText(songList.get(position).getMainName());
        // The lambda captures the position at bind time, which is the index into songList that
        // togglePreview uses.
        holder.play.setOnClickListener(v -> togglePreview(position));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayActivity.class);
            // The whole list travels with its index, so PlayActivity can find the tone without the
            // adapter.
            intent.putExtra("mainKey", position);
            intent.putExtra("MainList", songList);
            context.startActivity(intent);
        });
    }

    /** Plays the row's tone, or stops it when that tone is the one playing. */
    private void togglePreview(int position) {
        MediaPlayer player = NSongListActivity.mediaPlayer;
        // Trace: tap row 2 and it plays; tap row 2 again and this branch stops it; a third tap
        // finds it not playing, so the player is released, recreated and started from the
        // beginning.
        if (player.isPlaying() && playingPosition == position) {
            player.stop();
            return;
        }
        // Releasing also stops whatever tone the shared player was playing.
        player.release();
        NSongListActivity.mediaPlayer = MediaPlayer.create(context, songList.get(position).getSongData());
        // create gives null for a tone that can't be prepared; an idle player keeps the list usable.
        if (NSongListActivity.mediaPlayer == null) {
            NSongListActivity.mediaPlayer = new MediaPlayer();
            return;
        }
        NSongListActivity.mediaPlayer.start();
        // Only a successful start updates playingPosition; after a failed create the old value
        // stays, but the idle player isn't playing, so the stop branch can't fire.
        playingPosition = position;
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }
}
