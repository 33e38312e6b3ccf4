/*
 * Binds the home-screen layout's views to typed fields so callers reach them without looking up
 * IDs. Both inflate overloads inflate R.layout.frg_home_layout and pass its root to bind; the
 * one-argument form uses no parent and does no attaching. bind looks up every child ID in a fixed
 * order and throws NullPointerException naming the first ID it cannot find. Otherwise it hands all
 * views to the private constructor, the only place the final fields are set. An instance is never
 * changed after that, and getRoot returns the NestedScrollView the lookups started from.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;
import com.youth.banner.Banner;

/**
 * Holds one set of view references for one inflated tree, and each call to inflate or bind builds
 * a new, separate instance. Nothing here releases the references, so code that keeps the binding
 * also keeps the whole view tree reachable.
 */
public final class FrgHomeLayoutBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot; it is the same View object bind
   * received, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field is non-null once construction succeeds, because bind calls the
   * constructor only after every lookup returns a view. Each field type must match the view class
   * the layout declares for that ID, otherwise the typed assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final TextView allImageClick;

  @NonNull
  public final RadioButton cameraClick;

  @NonNull
  public final ConstraintLayout dynamicPhotoClick;

  @NonNull
  public final TextView freeImage;

  /**
   * The function fields run 10 to 17 before 1 to 9, sorted as text, and the constructor and bind
   * use the same order. Their types differ by ID: 2, 12 and 17 are ConstraintLayout and the rest
   * are LinearLayout. Changing one ID's container class in the layout means changing its type
   * here, in the constructor and in bind.
   */
  @NonNull
  public final LinearLayout function10Click;

  @NonNull
  public final LinearLayout function11Click;

  @NonNull
  public final ConstraintLayout function12Click;

  @NonNull
  public final LinearLayout function13Click;

  @NonNull
  public final LinearLayout function14Click;

  @NonNull
  public final LinearLayout function15Click;

  @NonNull
  public final LinearLayout function16Click;

  @NonNull
  public final ConstraintLayout function17Click;

  @NonNull
  public final LinearLayout function1Click;

  @NonNull
  public final ConstraintLayout function2Click;

  @NonNull
  public final LinearLayout function3Click;

  @NonNull
  public final LinearLayout function4Click;

  @NonNull
  public final LinearLayout function5Click;

  @NonNull
  public final LinearLayout function6Click;

  @NonNull
  public final LinearLayout function7Click;

  @NonNull
  public final LinearLayout function8Click;

  @NonNull
  public final LinearLayout function9Click;

  @NonNull
  public final LinearLayout functionLayout;

  @NonNull
  public final TextView hintText;

  /**
   * Banner comes from the com.youth.banner library; it is found and checked like the platform
   * views, so the layout must declare that class for this ID.
   */
  @NonNull
  public final Banner homeBanner;

  @NonNull
  public final HorizontalScrollView horView;

  /**
   * imageRecyclerView and recyclerView are separate IDs and separate objects, and bind looks up
   * and checks each one on its own.
   */
  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView messageClick;

  @NonNull
  public final TextView moreClick;

  @NonNull
  public final ConstraintLayout musicPhotoClick;

  @NonNull
  public final RadioButton myProjectClick;

  @NonNull
  public final LinearLayout newLayout;

  @NonNull
  public final TextView noPhotoText;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final LinearLayout recyclerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView settingClick;

  @NonNull
  public final LinearLayout stickerClick;

  /**
   * Typed as RadioGroup whatever its name suggests, so callers get the group API, such as its
   * checked-button methods.
   */
  @NonNull
  public final RadioGroup tableLayout;

  @NonNull
  public final TextView titleHintText2;

  @NonNull
  public final TextView titleHintText3;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final TextView videotitleHintText;

  private FrgHomeLayoutBinding(@NonNull NestedScrollView rootView, @NonNull TextView allImageClick,
      @NonNull RadioButton cameraClick, @NonNull ConstraintLayout dynamicPhotoClick,
      @NonNull TextView freeImage, @NonNull LinearLayout function10Click,
      @NonNull LinearLayout function11Click, @NonNull ConstraintLayout function12Click,
      @NonNull LinearLayout function13Click, @NonNull LinearLayout function14Click,
      @NonNull LinearLayout function15Click, @NonNull LinearLayout function16Click,
      @NonNull ConstraintLayout function17Click, @NonNull LinearLayout function1Click,
      @NonNull ConstraintLayout function2Click, @NonNull LinearLayout function3Click,
      @NonNull LinearLayout function4Click, @NonNull LinearLayout function5Click,
      @NonNull LinearLayout function6Click, @NonNull LinearLayout function7Click,
      @NonNull LinearLayout function8Click, @NonNull LinearLayout function9Click,
      @NonNull LinearLayout functionLayout, @NonNull TextView hintText,
      @NonNull Banner homeBanner, @NonNull HorizontalScrollView horView,
      @NonNull RecyclerView imageRecyclerView, @NonNull ImageView logoImage,
      @NonNull ImageView messageClick, @NonNull TextView moreClick,
      @NonNull ConstraintLayout musicPhotoClick, @NonNull RadioButton myProjectClick,
      @NonNull LinearLayout newLayout, @NonNull TextView noPhotoText,
      @NonNull TextView permissionText, @NonNull LinearLayout recyclerLayout,
      @NonNull RecyclerView recyclerView, @NonNull ImageView settingClick,
      @NonNull LinearLayout stickerClick, @NonNull RadioGroup tableLayout,
      @NonNull TextView titleHintText2, @NonNull TextView titleHintText3,
      @NonNull LinearLayout videoLayout, @NonNull TextView videotitleHintText) {
    // Every field is final, so Java requires each one to be assigned exactly once here. Adding a
    // field means adding a parameter, an assignment and a lookup in bind.
    this.rootView = rootView;
    this.allImageClick = allImageClick;
    this.cameraClick = cameraClick;
    this.dynamicPhotoClick = dynamicPhotoClick;
    this.freeImage = freeImage;
    this.function10Click = function10Click;
    this.function11Click = function11Click;
    this.function12Click = function12Click;
    this.function13Click = function13Click;
    this.function14Click = function14Click;
    this.function15Click = function15Click;
    this.function16Click = function16Click;
    this.function17Click = function17Click;
    this.function1Click = function1Click;
    this.function2Click = function2Click;
    this.function3Click = function3Click;
    this.function4Click = function4Click;
    this.function5Click = function5Click;
    this.function6Click = function6Click;
    this.function7Click = function7Click;
    this.function8Click = function8Click;
    this.function9Click = function9Click;
    this.functionLayout = functionLayout;
    this.hintText = hintText;
    this.homeBanner = homeBanner;
    this.horView = horView;
    this.imageRecyclerView = imageRecyclerView;
    this.logoImage = logoImage;
    this.messageClick = messageClick;
    this.moreClick = moreClick;
    this.musicPhotoClick = musicPhotoClick;
    this.myProjectClick = myProjectClick;
    this.newLayout = newLayout;
    this.noPhotoText = noPhotoText;
    this.permissionText = permissionText;
    this.recyclerLayout = recyclerLayout;
    this.recyclerView = recyclerView;
    this.settingClick = settingClick;
    this.stickerClick = stickerClick;
    this.tableLayout = tableLayout;
    this.titleHintText2 = titleHintText2;
    this.titleHintText3 = titleHintText3;
    this.videoLayout = videoLayout;
    this.videotitleHintText = videotitleHintText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Satisfies ViewBinding with a narrower return type. Code holding the concrete class gets
    // NestedScrollView methods without a cast, while code holding only the interface still gets a
    // View.
    return rootView;
  }

  @NonNull
  public static FrgHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout parameters from a parent and is
    // not placed anywhere; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, because LayoutInflater.inflate returns the parent rather than the
    // layout root when it attaches, and bind must search from the layout root. A non-null parent
    // still supplies the layout parameters for the root.
    View root = inflater.inflate(R.layout.frg_home_layout, parent, false);
    // Attaching needs a non-null parent; asking to attach with a null parent reaches addView on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FrgHomeLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID that failed,
    // which the code after the block turns into the error message.
    int id;
    // Each failed lookup breaks out of this block, and the return at its end is the only normal
    // exit. Lookups run in field order and stop at the first miss, so only one missing ID is
    // reported: with both freeImage and hintText absent, the message names freeImage.
    missingId: {
      id = R.id.allImageClick;
      // findChildViewById searches the views below rootView and returns null when the ID is
      // absent; the result is cast to the declared type on assignment.
      TextView allImageClick = ViewBindings.findChildViewById(rootView, id);
      if (allImageClick == null) {
        break missingId;
      }

      id = R.id.cameraClick;
      RadioButton cameraClick = ViewBindings.findChildViewById(rootView, id);
      if (cameraClick == null) {
        break missingId;
      }

      id = R.id.dynamicPhotoClick;
      ConstraintLayout dynamicPhotoClick = ViewBindings.findChildViewById(rootView, id);
      if (dynamicPhotoClick == null) {
        break missingId;
      }

      id = R.id.freeImage;
      TextView freeImage = ViewBindings.findChildViewById(rootView, id);
      if (freeImage == null) {
        break missingId;
      }

      id = R.id.function10Click;
      LinearLayout function10Click = ViewBindings.findChildViewById(rootView, id);
      if (function10Click == null) {
        break missingId;
      }

      id = R.id.function11Click;
      LinearLayout function11Click = ViewBindings.findChildViewById(rootView, id);
      if (function11Click == null) {
        break missingId;
      }

      id = R.id.function12Click;
      ConstraintLayout function12Click = ViewBindings.findChildViewById(rootView, id);
      if (function12Click == null) {
        break missingId;
      }

      id = R.id.function13Click;
      LinearLayout function13Click = ViewBindings.findChildViewById(rootView, id);
      if (function13Click == null) {
        break missingId;
      }

      id = R.id.function14Click;
      LinearLayout function14Click = ViewBindings.findChildViewById(rootView, id);
      if (function14Click == null) {
        break missingId;
      }

      id = R.id.function15Click;
      LinearLayout function15Click = ViewBindings.findChildViewById(rootView, id);
      if (function15Click == null) {
        break missingId;
      }

      id = R.id.function16Click;
      LinearLayout function16Click = ViewBindings.findChildViewById(rootView, id);
      if (function16Click == null) {
        break missingId;
      }

      id = R.id.function17Click;
      ConstraintLayout function17Click = ViewBindings.findChildViewById(rootView, id);
      if (function17Click == null) {
        break missingId;
      }

      id = R.id.function1Click;
      LinearLayout function1Click = ViewBindings.findChildViewById(rootView, id);
      if (function1Click == null) {
        break missingId;
      }

      id = R.id.function2Click;
      ConstraintLayout function2Click = ViewBindings.findChildViewById(rootView, id);
      if (function2Click == null) {
        break missingId;
      }

      id = R.id.function3Click;
      LinearLayout function3Click = ViewBindings.findChildViewById(rootView, id);
      if (function3Click == null) {
        break missingId;
      }

      id = R.id.function4Click;
      LinearLayout function4Click = ViewBindings.findChildViewById(rootView, id);
      if (function4Click == null) {
        break missingId;
      }

      id = R.id.function5Click;
      LinearLayout function5Click = ViewBindings.findChildViewById(rootView, id);
      if (function5Click == null) {
        break missingId;
      }

      id = R.id.function6Click;
      LinearLayout function6Click = ViewBindings.findChildViewById(rootView, id);
      if (function6Click == null) {
        break missingId;
      }

      id = R.id.function7Click;
      LinearLayout function7Click = ViewBindings.findChildViewById(rootView, id);
      if (function7Click == null) {
        break missingId;
      }

      id = R.id.function8Click;
      LinearLayout function8Click = ViewBindings.findChildViewById(rootView, id);
      if (function8Click == null) {
        break missingId;
      }

      id = R.id.function9Click;
      LinearLayout function9Click = ViewBindings.findChildViewById(rootView, id);
      if (function9Click == null) {
        break missingId;
      }

      id = R.id.functionLayout;
      LinearLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionLayout == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.homeBanner;
      Banner homeBanner = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.horView;
      HorizontalScrollView horView = ViewBindings.findChildViewById(rootView, id);
      if (horView == null) {
        break missingId;
      }

      id = R.id.imageRecyclerView;
      RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.messageClick;
      ImageView messageClick = ViewBindings.findChildViewById(rootView, id);
      if (messageClick == null) {
        break missingId;
      }

      id = R.id.moreClick;
      TextView moreClick = ViewBindings.findChildViewById(rootView, id);
      if (moreClick == null) {
        break missingId;
      }

      id = R.id.musicPhotoClick;
      ConstraintLayout musicPhotoClick = ViewBindings.findChildViewById(rootView, id);
      if (musicPhotoClick == null) {
        break missingId;
      }

      id = R.id.myProjectClick;
      RadioButton myProjectClick = ViewBindings.findChildViewById(rootView, id);
      if (myProjectClick == null) {
        break missingId;
      }

      id = R.id.newLayout;
      LinearLayout newLayout = ViewBindings.findChildViewById(rootView, id);
      if (newLayout == null) {
        break missingId;
      }

      id = R.id.noPhotoText;
      TextView noPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText == null) {
        break missingId;
      }

      id = R.id.permissionText;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.recyclerLayout;
      LinearLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settingClick;
      ImageView settingClick = ViewBindings.findChildViewById(rootView, id);
      if (settingClick == null) {
        break missingId;
      }

      id = R.id.stickerClick;
      LinearLayout stickerClick = ViewBindings.findChildViewById(rootView, id);
      if (stickerClick == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      RadioGroup tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.titleHintText2;
      TextView titleHintText2 = ViewBindings.findChildViewById(rootView, id);
      if (titleHintText2 == null) {
        break missingId;
      }

      id = R.id.titleHintText3;
      TextView titleHintText3 = ViewBindings.findChildViewById(rootView, id);
      if (titleHintText3 == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Last lookup, so reaching the return below means every ID was found.
      id = R.id.videotitleHintText;
      TextView videotitleHintText = ViewBindings.findChildViewById(rootView, id);
      if (videotitleHintText == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView. A root of another class passes every
      // lookup and then fails here with ClassCastException, not with the missing-view message. The
      // arguments must stay in the constructor's parameter order.
      return new FrgHomeLayoutBinding((NestedScrollView) rootView, allImageClick, cameraClick,
          dynamicPhotoClick, freeImage, function10Click, function11Click, function12Click,
          function13Click, function14Click, function15Click, function16Click, function17Click,
          function1Click, function2Click, function3Click, function4Click, function5Click,
          function6Click, function7Click, function8Click, function9Click, functionLayout,
          hintText, homeBanner, horView, imageRecyclerView, logoImage, messageClick, moreClick,
          musicPhotoClick, myProjectClick, newLayout, noPhotoText, permissionText, recyclerLayout,
          recyclerView, settingClick, stickerClick, tableLayout, titleHintText2, titleHintText3,
          videoLayout, videotitleHintText);
    }
    // Reached only through a break, so id holds the id of a missing view. getResourceName returns
    // the full "package:type/entry" form. Missing allImageClick, for example, gives
    // "com.gartadex.ps:id/allImageClick".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is bind's one signal for a missing view, and callers of either inflate
    // overload see it too, since both end in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
