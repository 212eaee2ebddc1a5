/*
 * Voting overlay for a single video. show stores the video id, fills in the title and author, and
 * reveals the dimmed parent layout. The button sends a vote through UTILS and fades out, then asks
 * Preloader.playerActivity to update the playlist buttons. hide and hideAfterVote fade the parent
 * over 600 ms. isAnimating blocks overlapping calls, and showing tells Player whether the popup is
 * open.
 */
package com.galvevel.lolipop;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class VotePopup extends PercentRelativeLayout{

    /**
     * True from show until a fade finishes; Player reads it for back presses and for restoring
     * after fullscreen.
     */
    boolean showing = false;
    /**
     * Set while a fade runs; show, hide and hideAfterVote do nothing until onAnimationEnd clears
     * it.
     */
    boolean isAnimating = false;

    TextView title_tv, author_tv;
    Button btn;
    RelativeLayout parentLayout;
    Drawable img_drawable;
    String naslov;
    String autor;
    String videoID;

    EditText etUname;

    RelativeLayout holder;

    Spinner spinnerServer;

    public VotePopup(PercentRelativeLayout parentLayout, RelativeLayout holder) {
        // Preloader.playerActivity must already be set, because it is the Context for this view
        // and the spinner adapter.
        super(Preloader.playerActivity);

        View.inflate(getContext(), R.layout.vote_popup, this);
        title_tv = findViewById(R.id.vote_popup_title);
        author_tv = findViewById(R.id.vote_popup_author);
        btn = findViewById(R.id.vote_popup_btn);
        this.parentLayout = parentLayout;

        etUname = findViewById(R.id.vote_popup_username);

        this.holder = holder;
        spinnerServer = findViewById(R.id.vote_popup_server);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(Preloader.playerActivity, R.array.servers, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerServer.setAdapter(adapter);

        // Focusing the name field clears it, which removes the prompt text placed by show, and
        // also anything typed before if it is focused again.
        etUname.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    ((EditText)v).setText("");
                }
            }
        });

        title_tv.setText(naslov);
        author_tv.setText(autor);

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the videoID field at click time, so the vote goes to the video passed to
                // the latest show.
                vote(videoID);
            }
        });
    }

    public void vote(String videoID) {
        // The third argument joins the typed name and the chosen server with a colon, for example
        // name Faker on server EUW gives "Faker:EUW".
        UTILS.addVote(videoID, UTILS.getUniqueID(getContext()), etUname.getText().toString() + ":" + spinnerServer.getSelectedItem().toString());
        UTILS.User.videoID=videoID;
        hideAfterVote();
    }

    public void show(Drawable thumbnail, String title, String author, String id) {
        // Calls that arrive during a fade are dropped, so show right after hide has no effect.
        if(isAnimating){

        }else {
            videoID = id;
            etUname.setText("Your LoL name");
            title_tv.setText(title);
            author_tv.setText(author);
            parentLayout.setVisibility(VISIBLE);
            // Alpha 0xbb (187 of 255) gives a translucent black backdrop behind the popup.
            parentLayout.setBackgroundColor(0xbb000000);
            showing = true;
        }
    }

    public void hide() {
        if(isAnimating){
        }else {
            isAnimating = true;
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(600);
            // Without fill-after the layout returns to full opacity once the fade ends; GONE hides
            // it instead, so the next show appears fully opaque.
            alpha.setFillAfter(false);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parentLayout.setBackgroundColor(Color.TRANSPARENT);
                    parentLayout.setVisibility(GONE);
                    isAnimating=false;
                    showing = false;
                }
            });
            parentLayout.startAnimation(alpha);
        }
    }
    /**
     * Same fade as hide, but at the end it marks the voted row in the playlist.
     */
    public void hideAfterVote() {
        if(isAnimating){

        }else {
            isAnimating = true;
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(600);
            alpha.setFillAfter(false);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parentLayout.setBackgroundColor(Color.TRANSPARENT);
                    parentLayout.setVisibility(GONE);
                    // videoID must be a numeric string equal to that video's VideoData.id, or
                    // parseInt throws and no row matches.
                    Preloader.playerActivity.updateVideos(GONE, Integer.parseInt(videoID));
                    showing = false;
                    isAnimating=false;
                }
            });
            parentLayout.startAnimation(alpha);
        }
    }
}
