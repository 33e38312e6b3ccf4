/*
 * Wraps the view tree inflated from act_cloud_motion_layout so callers reach its views through
 * typed final fields instead of repeated id lookups. Both inflate overloads end in bind. bind
 * resolves every required child by resource id and hands them, with the root cast to LinearLayout,
 * to the private constructor. Because the constructor is reachable only through bind, a returned
 * binding always has every field set. If any child is absent, bind throws a NullPointerException
 * that names the first missing id. The binding holds view references only and keeps no other
 * state.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;
import com.gartadex.ps.view.CloudMotionView;

/**
 * Implementing ViewBinding lets generic code obtain the root through getRoot without knowing this
 * concrete layout class.
 */
public final class ActCloudMotionLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is LinearLayout because bind casts the
   * layout root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar amplitudeSeek;

  @NonNull
  public final TextView amplitudeValueTv;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final LinearLayout brushRow;

  @NonNull
  public final SeekBar brushSeek;

  @NonNull
  public final TextView brushValueTv;

  @NonNull
  public final TextView duration15;

  @NonNull
  public final TextView duration3;

  @NonNull
  public final TextView duration5;

  @NonNull
  public final LinearLayout editActions;

  @NonNull
  public final LinearLayout exportActions;

  @NonNull
  public final TextView fps30;

  @NonNull
  public final TextView fps60;

  @NonNull
  public final TextView generateClick;

  @NonNull
  public final TextView headerExportClick;

  /**
   * The declared type means the element with this id must be a CloudMotionView or a subclass of
   * it. findChildViewById returns an unchecked generic type, so any other view class fails with a
   * ClassCastException at the assignment in bind, and the same holds for every typed field here.
   */
  @NonNull
  public final CloudMotionView motionView;

  @NonNull
  public final TextView previewClick;

  @NonNull
  public final TextView reselectClick;

  @NonNull
  public final TextView resetClick;

  @NonNull
  public final TextView saveClick;

  @NonNull
  public final TextView shareClick;

  @NonNull
  public final TextView specTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Each of the anchor, freeze, trajectory and unfreeze entries exposes its LinearLayout container
   * plus separate icon and text views. The container, its image and its label can therefore be
   * updated independently.
   */
  @NonNull
  public final LinearLayout toolAnchor;

  @NonNull
  public final ImageView toolAnchorIcon;

  @NonNull
  public final TextView toolAnchorText;

  @NonNull
  public final LinearLayout toolFreeze;

  @NonNull
  public final ImageView toolFreezeIcon;

  @NonNull
  public final TextView toolFreezeText;

  @NonNull
  public final LinearLayout toolTrajectory;

  @NonNull
  public final ImageView toolTrajectoryIcon;

  @NonNull
  public final TextView toolTrajectoryText;

  @NonNull
  public final LinearLayout toolUnfreeze;

  @NonNull
  public final ImageView toolUnfreezeIcon;

  @NonNull
  public final TextView toolUnfreezeText;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView undoClick;

  /**
   * Only assigns fields and performs no null checks of its own; it relies on bind having verified
   * every view. Many parameters share a type, so swapping two TextView arguments in the call from
   * bind would still compile but bind the wrong views. The argument order must stay in step with
   * this parameter list.
   */
  private ActCloudMotionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar amplitudeSeek, @NonNull TextView amplitudeValueTv,
      @NonNull ImageView backClick, @NonNull LinearLayout bottomPanel,
      @NonNull LinearLayout brushRow, @NonNull SeekBar brushSeek,
      @NonNull TextView brushValueTv, @NonNull TextView duration15, @NonNull TextView duration3,
      @NonNull TextView duration5, @NonNull LinearLayout editActions,
      @NonNull LinearLayout exportActions, @NonNull TextView fps30, @NonNull TextView fps60,
      @NonNull TextView generateClick, @NonNull TextView headerExportClick,
      @NonNull CloudMotionView motionView, @NonNull TextView previewClick,
      @NonNull TextView reselectClick, @NonNull TextView resetClick, @NonNull TextView saveClick,
      @NonNull TextView shareClick, @NonNull TextView specTv, @NonNull TextView statusTv,
      @NonNull TextView titleTv, @NonNull LinearLayout toolAnchor,
      @NonNull ImageView toolAnchorIcon, @NonNull TextView toolAnchorText,
      @NonNull LinearLayout toolFreeze, @NonNull ImageView toolFreezeIcon,
      @NonNull TextView toolFreezeText, @NonNull LinearLayout toolTrajectory,
      @NonNull ImageView toolTrajectoryIcon, @NonNull TextView toolTrajectoryText,
      @NonNull LinearLayout toolUnfreeze, @NonNull ImageView toolUnfreezeIcon,
      @NonNull TextView toolUnfreezeText, @NonNull ConstraintLayout topLayout,
      @NonNull TextView undoClick) {
    this.rootView = rootView;
    this.amplitudeSeek = amplitudeSeek;
    this.amplitudeValueTv = amplitudeValueTv;
    this.backClick = backClick;
    this.bottomPanel = bottomPanel;
    this.brushRow = brushRow;
    this.brushSeek = brushSeek;
    this.brushValueTv = brushValueTv;
    this.duration15 = duration15;
    this.duration3 = duration3;
    this.duration5 = duration5;
    this.editActions = editActions;
    this.exportActions = exportActions;
    this.fps30 = fps30;
    this.fps60 = fps60;
    this.generateClick = generateClick;
    this.headerExportClick = headerExportClick;
    this.motionView = motionView;
    this.previewClick = previewClick;
    this.reselectClick = reselectClick;
    this.resetClick = resetClick;
    this.saveClick = saveClick;
    this.shareClick = shareClick;
    this.specTv = specTv;
    this.statusTv = statusTv;
    this.titleTv = titleTv;
    this.toolAnchor = toolAnchor;
    this.toolAnchorIcon = toolAnchorIcon;
    this.toolAnchorText = toolAnchorText;
    this.toolFreeze = toolFreeze;
    this.toolFreezeIcon = toolFreezeIcon;
    this.toolFreezeText = toolFreezeText;
    this.toolTrajectory = toolTrajectory;
    this.toolTrajectoryIcon = toolTrajectoryIcon;
    this.toolTrajectoryText = toolTrajectoryText;
    this.toolUnfreeze = toolUnfreeze;
    this.toolUnfreezeIcon = toolUnfreezeIcon;
    this.toolUnfreezeText = toolUnfreezeText;
    this.topLayout = topLayout;
    this.undoClick = undoClick;
  }

  /**
   * Returns exactly the view that was passed to bind, after the cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no parent, LayoutInflater has nothing to generate layout
   * params from, so the root's layout_* attributes in the XML are not applied.
   */
  @NonNull
  public static ActCloudMotionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCloudMotionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, even when the caller asked for attachment. With true,
    // LayoutInflater would return the parent rather than the layout root, and bind needs the
    // layout root. The parent is still passed so the root gets layout params generated by it.
    View root = inflater.inflate(R.layout.act_cloud_motion_layout, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true. Otherwise this call
      // throws a NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere from this layout. The whole tree is checked and
   * built in one call, with no partial binding ever returned.
   */
  @NonNull
  public static ActCloudMotionLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it identifies the view that was not
    // found.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the constructor call and
    // falling through to the error reporting below. The only normal exit is the return at the end
    // of the block.
    missingId: {
      id = R.id.amplitudeSeek;
      // findChildViewById searches the descendants of rootView, not rootView itself. If rootView
      // is not a ViewGroup, every lookup finds nothing.
      SeekBar amplitudeSeek = ViewBindings.findChildViewById(rootView, id);
      if (amplitudeSeek == null) {
        break missingId;
      }

      id = R.id.amplitudeValueTv;
      TextView amplitudeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (amplitudeValueTv == null) {
        break missingId;
      }

      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.brushRow;
      LinearLayout brushRow = ViewBindings.findChildViewById(rootView, id);
      if (brushRow == null) {
        break missingId;
      }

      id = R.id.brushSeek;
      SeekBar brushSeek = ViewBindings.findChildViewById(rootView, id);
      if (brushSeek == null) {
        break missingId;
      }

      id = R.id.brushValueTv;
      TextView brushValueTv = ViewBindings.findChildViewById(rootView, id);
      if (brushValueTv == null) {
        break missingId;
      }

      id = R.id.duration15;
      TextView duration15 = ViewBindings.findChildViewById(rootView, id);
      if (duration15 == null) {
        break missingId;
      }

      id = R.id.duration3;
      TextView duration3 = ViewBindings.findChildViewById(rootView, id);
      if (duration3 == null) {
        break missingId;
      }

      id = R.id.duration5;
      TextView duration5 = ViewBindings.findChildViewById(rootView, id);
      if (duration5 == null) {
        break missingId;
      }

      id = R.id.editActions;
      LinearLayout editActions = ViewBindings.findChildViewById(rootView, id);
      if (editActions == null) {
        break missingId;
      }

      id = R.id.exportActions;
      LinearLayout exportActions = ViewBindings.findChildViewById(rootView, id);
      if (exportActions == null) {
        break missingId;
      }

      id = R.id.fps30;
      TextView fps30 = ViewBindings.findChildViewById(rootView, id);
      if (fps30 == null) {
        break missingId;
      }

      id = R.id.fps60;
      TextView fps60 = ViewBindings.findChildViewById(rootView, id);
      if (fps60 == null) {
        break missingId;
      }

      id = R.id.generateClick;
      TextView generateClick = ViewBindings.findChildViewById(rootView, id);
      if (generateClick == null) {
        break missingId;
      }

      id = R.id.headerExportClick;
      TextView headerExportClick = ViewBindings.findChildViewById(rootView, id);
      if (headerExportClick == null) {
        break missingId;
      } else {
          id = R.id.motionView;
          CloudMotionView motionView = ViewBindings.findChildViewById(rootView, id);
          if (motionView == null) {
              break missingId;
          }

          id = R.id.previewClick;
          TextView previewClick = ViewBindings.findChildViewById(rootView, id);
          if (previewClick == null) {
              break missingId;
          }

          id = R.id.reselectClick;
          TextView reselectClick = ViewBindings.findChildViewById(rootView, id);
          if (reselectClick == null) {
              break missingId;
          }

          id = R.id.resetClick;
          TextView resetClick = ViewBindings.findChildViewById(rootView, id);
          if (resetClick == null) {
              break missingId;
          }

          id = R.id.saveClick;
          TextView saveClick = ViewBindings.findChildViewById(rootView, id);
          if (saveClick == null) {
              break missingId;
          }

          id = R.id.shareClick;
          TextView shareClick = ViewBindings.findChildViewById(rootView, id);
          if (shareClick == null) {
              break missingId;
          }

          id = R.id.specTv;
          TextView specTv = ViewBindings.findChildViewById(rootView, id);
          if (specTv == null) {
              break missingId;
          }

          id = R.id.statusTv;
          TextView statusTv = ViewBindings.findChildViewById(rootView, id);
          if (statusTv == null) {
              break missingId;
          }

          id = R.id.titleTv;
          TextView titleTv = ViewBindings.findChildViewById(rootView, id);
          if (titleTv == null) {
              break missingId;
          }

          id = R.id.toolAnchor;
          LinearLayout toolAnchor = ViewBindings.findChildViewById(rootView, id);
          if (toolAnchor == null) {
              break missingId;
          }

          id = R.id.toolAnchorIcon;
          ImageView toolAnchorIcon = ViewBindings.findChildViewById(rootView, id);
          if (toolAnchorIcon == null) {
              break missingId;
          }

          id = R.id.toolAnchorText;
          TextView toolAnchorText = ViewBindings.findChildViewById(rootView, id);
          if (toolAnchorText == null) {
              break missingId;
          }

          id = R.id.toolFreeze;
          LinearLayout toolFreeze = ViewBindings.findChildViewById(rootView, id);
          if (toolFreeze == null) {
              break missingId;
          }

          id = R.id.toolFreezeIcon;
          ImageView toolFreezeIcon = ViewBindings.findChildViewById(rootView, id);
          if (toolFreezeIcon == null) {
              break missingId;
          }

          id = R.id.toolFreezeText;
          TextView toolFreezeText = ViewBindings.findChildViewById(rootView, id);
          if (toolFreezeText == null) {
              break missingId;
          }

          id = R.id.toolTrajectory;
          LinearLayout toolTrajectory = ViewBindings.findChildViewById(rootView, id);
          if (toolTrajectory == null) {
              break missingId;
          }

          id = R.id.toolTrajectoryIcon;
          ImageView toolTrajectoryIcon = ViewBindings.findChildViewById(rootView, id);
          if (toolTrajectoryIcon == null) {
              break missingId;
          }

          id = R.id.toolTrajectoryText;
          TextView toolTrajectoryText = ViewBindings.findChildViewById(rootView, id);
          if (toolTrajectoryText == null) {
              break missingId;
          }

          id = R.id.toolUnfreeze;
          LinearLayout toolUnfreeze = ViewBindings.findChildViewById(rootView, id);
          if (toolUnfreeze == null) {
              break missingId;
          }

          id = R.id.toolUnfreezeIcon;
          ImageView toolUnfreezeIcon = ViewBindings.findChildViewById(rootView, id);
          if (toolUnfreezeIcon == null) {
              break missingId;
          }

          id = R.id.toolUnfreezeText;
          TextView toolUnfreezeText = ViewBindings.findChildViewById(rootView, id);
          if (toolUnfreezeText == null) {
              break missingId;
          }

          id = R.id.topLayout;
          ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
          if (topLayout == null) {
              break missingId;
          }

          id = R.id.undoClick;
          TextView undoClick = ViewBindings.findChildViewById(rootView, id);
          if (undoClick == null) {
              break missingId;
          }

          // The cast runs only after every lookup succeeded. A layout root that is not a
          // LinearLayout throws a ClassCastException here instead of the missing-view error.
          return new ActCloudMotionLayoutBinding((LinearLayout) rootView, amplitudeSeek,
                  amplitudeValueTv, backClick, bottomPanel, brushRow, brushSeek, brushValueTv,
                  duration15, duration3, duration5, editActions, exportActions, fps30, fps60,
                  generateClick, headerExportClick, motionView, previewClick, reselectClick,
                  resetClick, saveClick, shareClick, specTv, statusTv, titleTv, toolAnchor,
                  toolAnchorIcon, toolAnchorText, toolFreeze, toolFreezeIcon, toolFreezeText,
                  toolTrajectory, toolTrajectoryIcon, toolTrajectoryText, toolUnfreeze,
                  toolUnfreezeIcon, toolUnfreezeText, topLayout, undoClick);
      }
    }
    // getResourceName converts the numeric id into its full "package:type/entry" name. For
    // example, if the statusTv lookup failed, the message ends with ":id/statusTv". Lookups run in
    // a fixed order, so when several views are missing only the first is reported. If both
    // amplitudeSeek and undoClick were absent, the message names amplitudeSeek.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to handle it, and a layout mismatch surfaces at bind
    // time rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
