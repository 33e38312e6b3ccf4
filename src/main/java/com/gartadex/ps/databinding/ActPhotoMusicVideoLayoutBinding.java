/*
 * Holds typed references to fifteen views of the act_photo_music_video_layout resource, among them
 * a RecyclerView, two LinearLayout sections and several TextViews, under a ConstraintLayout root.
 * Both inflate methods end in bind. bind looks up each id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. When every lookup succeeds, the views
 * go to the private constructor, so each public field of a returned binding is non-null and stays
 * fixed for the life of the instance.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

public final class ActPhotoMusicVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPhotoClick;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final TextView durationHintTv;

  @NonNull
  public final TextView exportClick;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView musicDurationTv;

  @NonNull
  public final LinearLayout musicLayout;

  @NonNull
  public final TextView musicNameTv;

  @NonNull
  public final TextView photoCountTv;

  @NonNull
  public final TextView photoEmptyTv;

  @NonNull
  public final LinearLayout photoLayout;

  /**
   * The only RecyclerView in the layout. bind only looks it up and attaches no adapter to it.
   */
  @NonNull
  public final RecyclerView photoRecycler;

  @NonNull
  public final TextView selectMusicClick;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Private, so the only way to get an instance is through bind. The arguments are stored as
   * given, and bind guarantees none is null.
   */
  private ActPhotoMusicVideoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPhotoClick, @NonNull ImageView backClick,
      @NonNull TextView durationHintTv, @NonNull TextView exportClick, @NonNull TextView hintText,
      @NonNull TextView musicDurationTv, @NonNull LinearLayout musicLayout,
      @NonNull TextView musicNameTv, @NonNull TextView photoCountTv, @NonNull TextView photoEmptyTv,
      @NonNull LinearLayout photoLayout, @NonNull RecyclerView photoRecycler,
      @NonNull TextView selectMusicClick, @NonNull TextView titleTv,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.addPhotoClick = addPhotoClick;
    this.backClick = backClick;
    this.durationHintTv = durationHintTv;
    this.exportClick = exportClick;
    this.hintText = hintText;
    this.musicDurationTv = musicDurationTv;
    this.musicLayout = musicLayout;
    this.musicNameTv = musicNameTv;
    this.photoCountTv = photoCountTv;
    this.photoEmptyTv = photoEmptyTv;
    this.photoLayout = photoLayout;
    this.photoRecycler = photoRecycler;
    this.selectMusicClick = selectMusicClick;
    this.titleTv = titleTv;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes get no
   * LayoutParams until the view is added to a parent.
   */
  @NonNull
  public static ActPhotoMusicVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPhotoMusicVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root and not the parent. The
    // parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.act_photo_music_video_layout, parent, false);
    // addView is called on parent directly, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a root that is a ConstraintLayout with all fifteen ids below it. A partial tree is
   * rejected as soon as one id is not found.
   */
  @NonNull
  public static ActPhotoMusicVideoLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // addPhotoClick is checked first and topLayout last. If both exportClick and titleTv are
      // missing, the message names exportClick only.
      id = R.id.addPhotoClick;
      TextView addPhotoClick = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoClick == null) {
        break missingId;
      }

      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.durationHintTv;
      TextView durationHintTv = ViewBindings.findChildViewById(rootView, id);
      if (durationHintTv == null) {
        break missingId;
      }

      id = R.id.exportClick;
      TextView exportClick = ViewBindings.findChildViewById(rootView, id);
      if (exportClick == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.musicDurationTv;
      TextView musicDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (musicDurationTv == null) {
        break missingId;
      }

      id = R.id.musicLayout;
      LinearLayout musicLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicLayout == null) {
        break missingId;
      }

      id = R.id.musicNameTv;
      TextView musicNameTv = ViewBindings.findChildViewById(rootView, id);
      if (musicNameTv == null) {
        break missingId;
      }

      id = R.id.photoCountTv;
      TextView photoCountTv = ViewBindings.findChildViewById(rootView, id);
      if (photoCountTv == null) {
        break missingId;
      }

      id = R.id.photoEmptyTv;
      TextView photoEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (photoEmptyTv == null) {
        break missingId;
      }

      id = R.id.photoLayout;
      LinearLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.photoRecycler;
      // The generic lookup casts its result here, so a view of another class under photoRecycler
      // raises ClassCastException instead of the missing-view error.
      RecyclerView photoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photoRecycler == null) {
        break missingId;
      }

      id = R.id.selectMusicClick;
      TextView selectMusicClick = ViewBindings.findChildViewById(rootView, id);
      if (selectMusicClick == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only after every lookup passed. A root that is not a ConstraintLayout fails at
      // this cast with ClassCastException.
      return new ActPhotoMusicVideoLayoutBinding((ConstraintLayout) rootView, addPhotoClick,
          backClick, durationHintTv, exportClick, hintText, musicDurationTv, musicLayout,
          musicNameTv, photoCountTv, photoEmptyTv, photoLayout, photoRecycler, selectMusicClick,
          titleTv, topLayout);
    }
    // The message carries the full resource name in package:type/entry form, for example ending in
    // :id/photoRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
