/*
 * ViewPager adapter that builds one slide per item from CollegeDropout's static arrays and lists,
 * picking which data to show by the static mode string thisMode. The page count is the static
 * numberOfSongs. The static change methods set thisMode and arm one-shot flags. The next getCount
 * then runs notifyDataSetChanged, and getItemPosition answers POSITION_NONE so every page is
 * rebuilt in the new mode. Long-pressing the art either plays the song at that position or, in a
 * division mode, loads that album or artist and arms a per-instance flag so later long presses
 * play from the picked list.
 */
package com.sellenor.kanyealbums;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlideAdapter extends PagerAdapter {
    final Context context;
    private SlideAdapter myAdapter;
    private Intent playIntent;
    private MusicServ musicServ;
    private long albumPickedSongID;
    private final boolean darkMode;
    LayoutInflater inflater;
    private final boolean fullScreen;
    private boolean musicBound = false;
    /**
     * These are per instance, unlike the static flags, so a newly created adapter starts with both
     * false; a long press in a division mode sets one of them.
     */
    private boolean albumSelectPlay = false, artistSelectPlay = false;
    private ViewPager viewPager;
    public ImageButton searchButton;
    final CollegeDropout cd = new CollegeDropout();
    MainActivity mainActivity = new MainActivity();
    /**
     * Static, so every adapter instance reads the same mode. A value matched by no case in
     * instantiateItem leaves the inflated slide's texts and image untouched.
     */
    static String thisMode;
    /**
     * These three flags are one-shot: set by the static change methods and cleared by the first
     * call that reads them, except doUpdate, which holds for every page of that one notify.
     */
    private static boolean doNotifyDataSetChangedOnce;
    private static boolean doUpdate;
    private static boolean doUpdatePosChange;
    /**
     * tempPos is the position of the most recently instantiated page; the pager also builds
     * neighbouring pages, so it need not be the visible one. numberOfSongs must not exceed the
     * size of the array or list the current mode reads, or instantiateItem indexes out of range.
     */
    public static int tempPos, numberOfSongs;
    TextView textTitle;
    ImageView imgSlide;
    Animation fadeOut, fadeIn;
    //Constructor
    public SlideAdapter(Context context, String stringMode, boolean darkMode, boolean fullScreen) {
        this.context = context;
        thisMode = stringMode;
        this.darkMode = darkMode;
        this.fullScreen = fullScreen;
    }

    @Override
    public int getCount() {
        // notifyDataSetChanged makes the ViewPager call getCount again, so the flag is cleared
        // first to keep that nested call from notifying a second time.
        if (doNotifyDataSetChangedOnce){
            doNotifyDataSetChangedOnce = false;
            notifyDataSetChanged();
            // doUpdate is cleared only after the notify returns, so every getItemPosition call
            // made during it still sees true.
            doUpdate = false;
        }
        return numberOfSongs;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page asked about during the notify gets POSITION_NONE and is rebuilt; getCount
        // clears the flag once the notify is done.
        if (doUpdate) {
            Log.i("called", "called");
            return POSITION_NONE;
        }
        else if (doUpdatePosChange){
            doUpdatePosChange = false;
            // Each page stays at its own position; only the pager moves.
            return POSITION_UNCHANGED;
        }
        else {
            return super.getItemPosition(object);
        }
    }

    /**
     * instantiateItem returns the inflated view itself as the page object, so an identity check is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        //returning boolean value on view and object is same
        return view == object;

    }

    @NonNull
    @Override
    public Object instantiateItem(final ViewGroup viewGroup, final int position) {
        //instantiateItem method used to inflate the layout, find all views by id
        //and set their values, like in imageviews or textviews
        tempPos = position;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide, viewGroup, false);
        RelativeLayout slideLinearLayout = view.findViewById(R.id.slideLinearLayout);
        ImageView imgSlide = view.findViewById(R.id.slideimg);
        textTitle = view.findViewById(R.id.textTitle);
        TextView textDescription = view.findViewById(R.id.textDescription);
        TextView description2 = view.findViewById(R.id.textDescription2);
        // Dark mode keeps the layout's own colours; light mode forces a white background, black
        // text and a bordered image.
        if (!darkMode){
            slideLinearLayout.setBackgroundColor(Color.WHITE);
            textTitle.setTextColor(Color.BLACK);
            textDescription.setTextColor(Color.BLACK);
            description2.setTextColor(Color.BLACK);
            imgSlide.setBackgroundResource(R.drawable.imageborder);
        }

        searchButton = view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(context, LaunchSearch.class);
                // The context passed in need not be an Activity, and starting an activity from a
                // non-Activity context requires NEW_TASK.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                searchIntent.putExtra("dark", darkMode);
                searchIntent.putExtra("full", fullScreen);
                context.startActivity(searchIntent);
            }
        });
        //the onLongClick is to initiate the song click when long pressing on the album art.
        imgSlide.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                // The select-play flags are checked before the mode. Example: in "albumDivSort", a
                // long press on page 3 loads albumDivisionID[3] and sets albumSelectPlay; a later
                // long press on page 0 plays pickedAlbumSongID.get(0).
                if (albumSelectPlay){
                    MusicServ.mode = MainActivity.mode;
                    MusicServ.currentTitle = CollegeDropout.pickedAlbumSongName.get(position);
                    MusicServ.currentArtist = CollegeDropout.pickedAlbumArtistName.get(position);
                    MusicServ.currentAlbumArt = CollegeDropout.pickedAlbumArt.get(position);
                    // songPosition records the index within the list the song's details were read
                    // from.
                    CollegeDropout.songPosition = position;
                    cd.songPickedByClick(CollegeDropout.pickedAlbumSongID.get(position));
                }
                else if (artistSelectPlay){
                    MusicServ.mode = MainActivity.mode;
                    MusicServ.currentTitle = CollegeDropout.pickedArtistSongName.get(position);
                    MusicServ.currentArtist = CollegeDropout.pickedArtistName.get(position);
                    MusicServ.currentAlbumArt = CollegeDropout.pickedArtistSongURI.get(position);
                    CollegeDropout.songPosition = position;
                    cd.songPickedByClick(CollegeDropout.pickedArtistSongID.get(position));
                }
                else if (thisMode.equals("albumDivSort")){
                    animateChange();
                    cd.selectedAlbum(CollegeDropout.albumDivisionID[position]);
                    albumSelectPlay = true;
                }
                else if (thisMode.equals("artistDivSort")){
                    animateChange();
                    cd.selectedArtist(CollegeDropout.artistDivisionID[position]);
                    artistSelectPlay = true;
                }
                else {
                    MusicServ.mode = MainActivity.mode;
                    MusicServ.currentTitle = CollegeDropout.songListCached.get(position).getTitle();
                    MusicServ.currentArtist = CollegeDropout.songListCached.get(position).getArtist();
                    MusicServ.currentAlbumArt = CollegeDropout.songListCached.get(position).getAlbumArtURI();
                    CollegeDropout.songPosition = position;
                    // The title, artist and art come from songListCached, while the id comes from
                    // the id array; both are read at the same position and the id is narrowed to
                    // int.
                    cd.songPickedByClick((int) CollegeDropout.id[position]);
                }
                // Returning true consumes the long press.
                return true;
            }
        });

        // getting the proper views, it's based if its main menu items, album dividers or albums depending on mode of app
        switch (thisMode) {
            case "albumDivSort":
                textTitle.setText(CollegeDropout.albumDivision[position]);
                textDescription.setText(CollegeDropout.albumDivisionArtist[position]);
                description2.setText("");
                imgSlide.setImageURI(CollegeDropout.albumDivisionArt[position]);
                break;
            case "albumPicked":
                animateChange();
                textTitle.setText(CollegeDropout.pickedAlbumSongName.get(position));
                textDescription.setText(CollegeDropout.pickedAlbumArtistName.get(position));
                description2.setText("");
                imgSlide.setImageURI(CollegeDropout.pickedAlbumArt.get(position));
                break;
            case "artistDivSort":
                animateChange();
                textTitle.setText(CollegeDropout.selectedArtistsName.get(position));
                textDescription.setText("");
                description2.setText("");
                imgSlide.setImageURI(CollegeDropout.selectedArtistsURI.get(position));
                break;
            case "artistPicked":
                animateChange();
                textTitle.setText(CollegeDropout.pickedArtistSongName.get(position));
                textDescription.setText(CollegeDropout.pickedArtistName.get(position));
                description2.setText("");
                imgSlide.setImageURI(CollegeDropout.pickedArtistSongURI.get(position));
                break;
            case "all":
                textTitle.setText(CollegeDropout.title[position]);
                textDescription.setText(CollegeDropout.artist[position]);
                description2.setText(CollegeDropout.album[position]);
                imgSlide.setImageURI(CollegeDropout.albumArt[position]);
                break;
            case "albumSort":
                textTitle.setText(CollegeDropout.title[position]);
                textDescription.setText(CollegeDropout.album[position]);
                description2.setText(CollegeDropout.artist[position]);
                imgSlide.setImageURI(CollegeDropout.albumArt[position]);
                break;
        }
        //finally add view
        viewGroup.addView(view);

        return view;
    }

    void animateChange (){
        // The fade-out lasts 100 ms and the fade-in 500 ms, starting after a 100 ms offset; both
        // keep their end state. The animations run on the textTitle field, which is the title view
        // of the page instantiated last.
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(100);
        fadeOut.setFillAfter(true);
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        fadeIn.setStartOffset(100);
        textTitle.startAnimation(fadeOut);
        textTitle.startAnimation(fadeIn);
    }

    public static void changeListToAlbum(){
        // The mode switches to "albumPicked" and a full rebuild is armed for the next getCount;
        // numberOfSongs is not changed here.
        doNotifyDataSetChangedOnce = true;
        doUpdate = true;
        thisMode = "albumPicked";
    }

    public static void changeListToArtist(){
        doNotifyDataSetChangedOnce = true;
        // Same as changeListToAlbum, but the rebuilt pages read the picked-artist lists.
        doUpdate = true;
        thisMode = "artistPicked";
    }

    /**
     * After the next notify, the next getItemPosition keeps that page at its own position.
     */
    public static void changePositionNext(){
        // thisMode and doUpdate are left unchanged, so the pages are not rebuilt in another mode.
        doNotifyDataSetChangedOnce = true;
        doUpdatePosChange = true;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        //this line of code remove object of view from view  when it's not in used or disposed
        container.removeView((RelativeLayout) object);


    }


}
