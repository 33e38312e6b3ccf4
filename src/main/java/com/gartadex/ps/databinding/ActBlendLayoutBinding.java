/*
 * Gives typed access to 27 views of one layout: thirteen images, four labels, two frames, two
 * lists, five linear groups and a seek bar. The inflate methods produce the root, and bind
 * resolves every id in a fixed order, stopping at the first one that is absent. The holder exists
 * only if all are present, so code using it never checks fields for null. getRoot returns the same
 * root bind received.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Holds the views of act_blend_layout. Every field is non-null once bind returns.
 */
public final class ActBlendLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every view field is final and assigned once in the constructor, so a binding never points at
   * another view later.
   */
  @NonNull
  public final ImageView backClick;

  @NonNull
  public final ImageView blendImage;

  @NonNull
  public final TextView blendText;

  @NonNull
  public final ImageView effectBack;

  @NonNull
  public final ImageView effectGallery;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final ImageView imgReset;

  @NonNull
  public final ImageView imgSave;

  @NonNull
  public final ImageView lightImage;

  @NonNull
  public final TextView lightText;

  /**
   * Both lists are plain RecyclerViews; this class sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView listBlend;

  @NonNull
  public final RecyclerView listBlendType;

  @NonNull
  public final LinearLayout llBlend;

  @NonNull
  public final LinearLayout llBlendType;

  @NonNull
  public final LinearLayout llLight;

  @NonNull
  public final LinearLayout llTexture;

  @NonNull
  public final LinearLayout llWeather;

  @NonNull
  public final ImageView overlayLight;

  @NonNull
  public final ImageView overlayTexture;

  @NonNull
  public final ImageView overlayWeather;

  /**
   * Only held here; this class sets no range or listener on it.
   */
  @NonNull
  public final SeekBar seekbarBlend;

  @NonNull
  public final ImageView textureImage;

  @NonNull
  public final TextView textureText;

  @NonNull
  public final ImageView weatherImage;

  @NonNull
  public final TextView weatherText;

  /**
   * Private, so bind is the only way to build one, and only after every lookup succeeded.
   */
  private ActBlendLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick,
      @NonNull ImageView blendImage, @NonNull TextView blendText, @NonNull ImageView effectBack,
      @NonNull ImageView effectGallery, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout imageFrame, @NonNull ImageView imgMain, @NonNull ImageView imgReset,
      @NonNull ImageView imgSave, @NonNull ImageView lightImage, @NonNull TextView lightText,
      @NonNull RecyclerView listBlend, @NonNull RecyclerView listBlendType,
      @NonNull LinearLayout llBlend, @NonNull LinearLayout llBlendType,
      @NonNull LinearLayout llLight, @NonNull LinearLayout llTexture,
      @NonNull LinearLayout llWeather, @NonNull ImageView overlayLight,
      @NonNull ImageView overlayTexture, @NonNull ImageView overlayWeather,
      @NonNull SeekBar seekbarBlend, @NonNull ImageView textureImage, @NonNull TextView textureText,
      @NonNull ImageView weatherImage, @NonNull TextView weatherText) {
    // Plain assignments in field order; no view is changed, moved or re-parented.
    this.rootView = rootView;
    this.backClick = backClick;
    this.blendImage = blendImage;
    this.blendText = blendText;
    this.effectBack = effectBack;
    this.effectGallery = effectGallery;
    this.frameLayout = frameLayout;
    this.imageFrame = imageFrame;
    this.imgMain = imgMain;
    this.imgReset = imgReset;
    this.imgSave = imgSave;
    this.lightImage = lightImage;
    this.lightText = lightText;
    this.listBlend = listBlend;
    this.listBlendType = listBlendType;
    this.llBlend = llBlend;
    this.llBlendType = llBlendType;
    this.llLight = llLight;
    this.llTexture = llTexture;
    this.llWeather = llWeather;
    this.overlayLight = overlayLight;
    this.overlayTexture = overlayTexture;
    this.overlayWeather = overlayWeather;
    this.seekbarBlend = seekbarBlend;
    this.textureImage = textureImage;
    this.textureText = textureText;
    this.weatherImage = weatherImage;
    this.weatherText = weatherText;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBlendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays unattached and the caller places it, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBlendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent, while attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.act_blend_layout, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child; a null parent here throws.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActBlendLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Checked first, so when several ids are missing the exception names backClick.
      id = R.id.backClick;
      // findChildViewById searches rootView's descendants by id; a view of another type under this
      // id fails on assignment rather than at the null check.
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.blendImage;
      ImageView blendImage = ViewBindings.findChildViewById(rootView, id);
      if (blendImage == null) {
        break missingId;
      }

      id = R.id.blendText;
      TextView blendText = ViewBindings.findChildViewById(rootView, id);
      if (blendText == null) {
        break missingId;
      }

      id = R.id.effectBack;
      ImageView effectBack = ViewBindings.findChildViewById(rootView, id);
      if (effectBack == null) {
        break missingId;
      }

      id = R.id.effectGallery;
      ImageView effectGallery = ViewBindings.findChildViewById(rootView, id);
      if (effectGallery == null) {
        break missingId;
      }

      // frameLayout and imageFrame are both FrameLayouts, each found by its own id.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      // imgMain, imgReset and imgSave follow in name order, each stopping the chain if absent.
      id = R.id.imgMain;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.imgReset;
      ImageView imgReset = ViewBindings.findChildViewById(rootView, id);
      if (imgReset == null) {
        break missingId;
      }

      id = R.id.imgSave;
      ImageView imgSave = ViewBindings.findChildViewById(rootView, id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.lightImage;
      ImageView lightImage = ViewBindings.findChildViewById(rootView, id);
      if (lightImage == null) {
        break missingId;
      }

      id = R.id.lightText;
      TextView lightText = ViewBindings.findChildViewById(rootView, id);
      if (lightText == null) {
        break missingId;
      }

      // The two lists are looked up one after the other, listBlend first.
      id = R.id.listBlend;
      RecyclerView listBlend = ViewBindings.findChildViewById(rootView, id);
      if (listBlend == null) {
        break missingId;
      }

      id = R.id.listBlendType;
      RecyclerView listBlendType = ViewBindings.findChildViewById(rootView, id);
      if (listBlendType == null) {
        break missingId;
      }

      // The five linear groups follow in name order, llBlend through llWeather.
      id = R.id.llBlend;
      LinearLayout llBlend = ViewBindings.findChildViewById(rootView, id);
      if (llBlend == null) {
        break missingId;
      }

      id = R.id.llBlendType;
      LinearLayout llBlendType = ViewBindings.findChildViewById(rootView, id);
      if (llBlendType == null) {
        break missingId;
      }

      id = R.id.llLight;
      LinearLayout llLight = ViewBindings.findChildViewById(rootView, id);
      if (llLight == null) {
        break missingId;
      }

      id = R.id.llTexture;
      LinearLayout llTexture = ViewBindings.findChildViewById(rootView, id);
      if (llTexture == null) {
        break missingId;
      }

      id = R.id.llWeather;
      LinearLayout llWeather = ViewBindings.findChildViewById(rootView, id);
      if (llWeather == null) {
        break missingId;
      }

      // The three overlay images come next; a missing one stops the chain before seekbarBlend is
      // searched.
      id = R.id.overlayLight;
      ImageView overlayLight = ViewBindings.findChildViewById(rootView, id);
      if (overlayLight == null) {
        break missingId;
      }

      id = R.id.overlayTexture;
      ImageView overlayTexture = ViewBindings.findChildViewById(rootView, id);
      if (overlayTexture == null) {
        break missingId;
      }

      id = R.id.overlayWeather;
      ImageView overlayWeather = ViewBindings.findChildViewById(rootView, id);
      if (overlayWeather == null) {
        break missingId;
      }

      // The only SeekBar lookup; it must be a SeekBar or a subclass of one.
      id = R.id.seekbarBlend;
      SeekBar seekbarBlend = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBlend == null) {
        break missingId;
      }

      id = R.id.textureImage;
      ImageView textureImage = ViewBindings.findChildViewById(rootView, id);
      if (textureImage == null) {
        break missingId;
      }

      id = R.id.textureText;
      TextView textureText = ViewBindings.findChildViewById(rootView, id);
      if (textureText == null) {
        break missingId;
      }

      id = R.id.weatherImage;
      ImageView weatherImage = ViewBindings.findChildViewById(rootView, id);
      if (weatherImage == null) {
        break missingId;
      }

      // The last lookup; passing it means all 27 views exist.
      id = R.id.weatherText;
      TextView weatherText = ViewBindings.findChildViewById(rootView, id);
      if (weatherText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even with every
      // view found.
      return new ActBlendLayoutBinding((LinearLayout) rootView, backClick, blendImage, blendText,
          effectBack, effectGallery, frameLayout, imageFrame, imgMain, imgReset, imgSave,
          lightImage, lightText, listBlend, listBlendType, llBlend, llBlendType, llLight, llTexture,
          llWeather, overlayLight, overlayTexture, overlayWeather, seekbarBlend, textureImage,
          textureText, weatherImage, weatherText);
    }
    // id holds whichever lookup failed, turned into a package:type/name resource string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException at bind time, so a missing view shows up at once rather
    // than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
