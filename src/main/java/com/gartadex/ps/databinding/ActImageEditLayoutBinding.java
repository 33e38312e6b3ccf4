/*
 * Gives typed access to the thirty-three id'd views of act_image_edit_layout. inflate builds the
 * tree and passes its root to bind, which resolves every child in one fixed order and only then
 * calls the private constructor. getRoot exposes the outer LinearLayout. Besides the root, the
 * views include RecyclerViews, SeekBars, FrameLayouts and nested LinearLayouts, each stored in a
 * public final field written once. A failed lookup stops the whole process, so no instance ever
 * exists with a view absent.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/**
 * Holds the views of act_image_edit_layout. Every field is non-null once bind returns.
 */
public final class ActImageEditLayoutBinding implements ViewBinding {
  /**
   * The outer view returned by getRoot; it comes from bind's argument, not from an id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final ImageView borderBack;

  @NonNull
  public final ImageView borderBlur;

  @NonNull
  public final LinearLayout borderLayout;

  @NonNull
  public final ImageView cancelClick;

  @NonNull
  public final ImageView confirmClick;

  /**
   * bind casts the view under this id to RecyclerView, so a view of another class there makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final RecyclerView filterNames;

  /**
   * frameLayout and imageFrame are separate ids fetched separately, so both must exist in the
   * layout.
   */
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
  public final LinearLayout layerLayout;

  @NonNull
  public final RecyclerView listAdjust;

  @NonNull
  public final RecyclerView listBorder;

  @NonNull
  public final RecyclerView listFilterstype;

  @NonNull
  public final RecyclerView listOptions;

  @NonNull
  public final LinearLayout llAdjust;

  @NonNull
  public final LinearLayout llBorder;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llHsl;

  @NonNull
  public final LinearLayout llLayers;

  /**
   * Found by its own id like the other children; it is a different object from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llSticker;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final ImageView overlayLight;

  @NonNull
  public final ImageView overlayTexture;

  @NonNull
  public final ImageView overlayWeather;

  /**
   * bind sets no range or progress on any SeekBar, so each starts with whatever the layout
   * declares.
   */
  @NonNull
  public final SeekBar seekbarAdjust1;

  @NonNull
  public final SeekBar seekbarBorder;

  @NonNull
  public final SeekBar seekbarBrightness;

  @NonNull
  public final SeekBar seekbarHue;

  @NonNull
  public final SeekBar seekbarSaturation;

  /**
   * Takes one parameter per field, in the same order as bind's lookups. Adding a view means
   * changing the field, this signature and the call in bind together.
   */
  private ActImageEditLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView backClick,
      @NonNull ImageView borderBack, @NonNull ImageView borderBlur,
      @NonNull LinearLayout borderLayout, @NonNull ImageView cancelClick,
      @NonNull ImageView confirmClick, @NonNull RecyclerView filterNames,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout imageFrame, @NonNull ImageView imgMain,
      @NonNull ImageView imgReset, @NonNull ImageView imgSave, @NonNull LinearLayout layerLayout,
      @NonNull RecyclerView listAdjust, @NonNull RecyclerView listBorder,
      @NonNull RecyclerView listFilterstype, @NonNull RecyclerView listOptions,
      @NonNull LinearLayout llAdjust, @NonNull LinearLayout llBorder,
      @NonNull LinearLayout llFilter, @NonNull LinearLayout llHsl, @NonNull LinearLayout llLayers,
      @NonNull LinearLayout llRoot, @NonNull LinearLayout llSticker, @NonNull LinearLayout llText,
      @NonNull ImageView overlayLight, @NonNull ImageView overlayTexture,
      @NonNull ImageView overlayWeather, @NonNull SeekBar seekbarAdjust1,
      @NonNull SeekBar seekbarBorder, @NonNull SeekBar seekbarBrightness,
      @NonNull SeekBar seekbarHue, @NonNull SeekBar seekbarSaturation) {
    // Plain assignments only; the constructor does no checking and relies on bind having rejected
    // nulls.
    this.rootView = rootView;
    this.backClick = backClick;
    this.borderBack = borderBack;
    this.borderBlur = borderBlur;
    this.borderLayout = borderLayout;
    this.cancelClick = cancelClick;
    this.confirmClick = confirmClick;
    this.filterNames = filterNames;
    this.frameLayout = frameLayout;
    this.imageFrame = imageFrame;
    this.imgMain = imgMain;
    this.imgReset = imgReset;
    this.imgSave = imgSave;
    this.layerLayout = layerLayout;
    this.listAdjust = listAdjust;
    this.listBorder = listBorder;
    this.listFilterstype = listFilterstype;
    this.listOptions = listOptions;
    this.llAdjust = llAdjust;
    this.llBorder = llBorder;
    this.llFilter = llFilter;
    this.llHsl = llHsl;
    this.llLayers = llLayers;
    this.llRoot = llRoot;
    this.llSticker = llSticker;
    this.llText = llText;
    this.overlayLight = overlayLight;
    this.overlayTexture = overlayTexture;
    this.overlayWeather = overlayWeather;
    this.seekbarAdjust1 = seekbarAdjust1;
    this.seekbarBorder = seekbarBorder;
    this.seekbarBrightness = seekbarBrightness;
    this.seekbarHue = seekbarHue;
    this.seekbarSaturation = seekbarSaturation;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActImageEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActImageEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for that
    // container, yet still return the layout's own root to bind.
    View root = inflater.inflate(R.layout.act_image_edit_layout, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root inflated elsewhere, as long as it holds all thirty-three ids; nothing is
   * inflated here.
   */
  @NonNull
  public static ActImageEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // The labeled block gives all lookups one shared failure path instead of a throw after each
    // check.
    missingId: {
      id = R.id.backClick;
      // The generic return type comes from this variable, so the type check happens on this
      // assignment. A view of another class with this id throws ClassCastException rather than the
      // missing-view error.
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.borderBack;
      ImageView borderBack = ViewBindings.findChildViewById(rootView, id);
      if (borderBack == null) {
        break missingId;
      }

      id = R.id.borderBlur;
      ImageView borderBlur = ViewBindings.findChildViewById(rootView, id);
      if (borderBlur == null) {
        break missingId;
      }

      id = R.id.borderLayout;
      LinearLayout borderLayout = ViewBindings.findChildViewById(rootView, id);
      if (borderLayout == null) {
        break missingId;
      }

      id = R.id.cancelClick;
      ImageView cancelClick = ViewBindings.findChildViewById(rootView, id);
      if (cancelClick == null) {
        break missingId;
      }

      id = R.id.confirmClick;
      ImageView confirmClick = ViewBindings.findChildViewById(rootView, id);
      if (confirmClick == null) {
        break missingId;
      }

      id = R.id.filterNames;
      RecyclerView filterNames = ViewBindings.findChildViewById(rootView, id);
      if (filterNames == null) {
        break missingId;
      }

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

      id = R.id.layerLayout;
      LinearLayout layerLayout = ViewBindings.findChildViewById(rootView, id);
      if (layerLayout == null) {
        break missingId;
      }

      id = R.id.listAdjust;
      RecyclerView listAdjust = ViewBindings.findChildViewById(rootView, id);
      if (listAdjust == null) {
        break missingId;
      }

      id = R.id.listBorder;
      RecyclerView listBorder = ViewBindings.findChildViewById(rootView, id);
      if (listBorder == null) {
        break missingId;
      }

      id = R.id.listFilterstype;
      RecyclerView listFilterstype = ViewBindings.findChildViewById(rootView, id);
      if (listFilterstype == null) {
        break missingId;
      }

      id = R.id.listOptions;
      RecyclerView listOptions = ViewBindings.findChildViewById(rootView, id);
      if (listOptions == null) {
        break missingId;
      }

      // The eight ll-prefixed layouts are each a separate required lookup, so removing any of them
      // from the layout makes bind throw even if no caller reads that field.
      id = R.id.llAdjust;
      LinearLayout llAdjust = ViewBindings.findChildViewById(rootView, id);
      if (llAdjust == null) {
        break missingId;
      }

      id = R.id.llBorder;
      LinearLayout llBorder = ViewBindings.findChildViewById(rootView, id);
      if (llBorder == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.llHsl;
      LinearLayout llHsl = ViewBindings.findChildViewById(rootView, id);
      if (llHsl == null) {
        break missingId;
      }

      id = R.id.llLayers;
      LinearLayout llLayers = ViewBindings.findChildViewById(rootView, id);
      if (llLayers == null) {
        break missingId;
      }

      id = R.id.llRoot;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.llSticker;
      LinearLayout llSticker = ViewBindings.findChildViewById(rootView, id);
      if (llSticker == null) {
        break missingId;
      }

      id = R.id.llText;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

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

      // The five SeekBars are checked last. A layout missing a SeekBar and also an earlier view
      // such as backClick therefore reports backClick.
      id = R.id.seekbarAdjust1;
      SeekBar seekbarAdjust1 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarAdjust1 == null) {
        break missingId;
      }

      id = R.id.seekbarBorder;
      SeekBar seekbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBorder == null) {
        break missingId;
      }

      id = R.id.seekbarBrightness;
      SeekBar seekbarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBrightness == null) {
        break missingId;
      }

      id = R.id.seekbarHue;
      SeekBar seekbarHue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarHue == null) {
        break missingId;
      }

      id = R.id.seekbarSaturation;
      SeekBar seekbarSaturation = ViewBindings.findChildViewById(rootView, id);
      if (seekbarSaturation == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Many arguments share a
      // type, so a swapped pair of ImageViews or LinearLayouts would compile yet put the wrong
      // view in a field. The cast requires the layout's outer element to be a LinearLayout.
      return new ActImageEditLayoutBinding((LinearLayout) rootView, backClick, borderBack,
          borderBlur, borderLayout, cancelClick, confirmClick, filterNames, frameLayout, imageFrame,
          imgMain, imgReset, imgSave, layerLayout, listAdjust, listBorder, listFilterstype,
          listOptions, llAdjust, llBorder, llFilter, llHsl, llLayers, llRoot, llSticker, llText,
          overlayLight, overlayTexture, overlayWeather, seekbarAdjust1, seekbarBorder,
          seekbarBrightness, seekbarHue, seekbarSaturation);
    }
    // getResourceName renders the failed id as package:type/entry for the message. For example, a
    // missing seekbarHue ends the text with the entry name seekbarHue.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, so a caller catching only some other
    // exception type will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
