/*
 * Binds act_now_login_layout, a LinearLayout root with eighteen identified views: five EditTexts,
 * a CheckBox, two ImageViews, six TextViews, two nested LinearLayouts and two views of base type
 * View. The inflate overloads create the tree and hand it to bind. bind resolves the ids
 * alphabetically and either returns an instance with every field set or throws naming the first id
 * not found.
 */
package com.gartadex.ps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartadex.ps.R;

/** Holds the views of act_now_login_layout. */
public final class ActNowLoginLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast from the view given to bind. It is distinct from loginLayout
   * and registerLayout, which are LinearLayouts found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText affPassWordEdit;

  @NonNull
  public final ImageView backClick;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView forgetClick;

  @NonNull
  public final TextView loginClick;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final EditText loginPassWordEdit;

  @NonNull
  public final EditText loginUserNameEdit;

  /**
   * Typed as plain View, so any view class under loginView is accepted, and only its absence makes
   * bind throw.
   */
  @NonNull
  public final View loginView;

  @NonNull
  public final TextView privacyClick;

  @NonNull
  public final TextView registerClick;

  @NonNull
  public final LinearLayout registerLayout;

  @NonNull
  public final EditText registerPassWordEdit;

  @NonNull
  public final EditText registerUserNameEdit;

  /**
   * Like loginView, this is held as View, so callers needing subclass methods have to cast it
   * themselves.
   */
  @NonNull
  public final View registerView;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final TextView toLoginOrRegister;

  @NonNull
  public final TextView userClick;

  /**
   * Stores nineteen arguments as given. The constructor does no checks of its own and relies on
   * bind to have rejected nulls.
   */
  private ActNowLoginLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText affPassWordEdit, @NonNull ImageView backClick, @NonNull CheckBox checkBox, @NonNull TextView forgetClick, @NonNull TextView loginClick, @NonNull LinearLayout loginLayout, @NonNull EditText loginPassWordEdit, @NonNull EditText loginUserNameEdit, @NonNull View loginView, @NonNull TextView privacyClick, @NonNull TextView registerClick, @NonNull LinearLayout registerLayout, @NonNull EditText registerPassWordEdit, @NonNull EditText registerUserNameEdit, @NonNull View registerView, @NonNull ImageView selectImage, @NonNull TextView toLoginOrRegister, @NonNull TextView userClick) {
    this.rootView = rootView;
    this.affPassWordEdit = affPassWordEdit;
    this.backClick = backClick;
    this.checkBox = checkBox;
    this.forgetClick = forgetClick;
    this.loginClick = loginClick;
    this.loginLayout = loginLayout;
    this.loginPassWordEdit = loginPassWordEdit;
    this.loginUserNameEdit = loginUserNameEdit;
    this.loginView = loginView;
    this.privacyClick = privacyClick;
    this.registerClick = registerClick;
    this.registerLayout = registerLayout;
    this.registerPassWordEdit = registerPassWordEdit;
    this.registerUserNameEdit = registerUserNameEdit;
    this.registerView = registerView;
    this.selectImage = selectImage;
    this.toLoginOrRegister = toLoginOrRegister;
    this.userClick = userClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActNowLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActNowLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater never attaches. Attaching, if asked for, happens
    // once via addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.act_now_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActNowLoginLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup. It is the only state that survives a break out of the
    // labeled block.
    int id;
    missingId: {
      id = R.id.affPassWordEdit;
      // First of eighteen ordered lookups. For example, with affPassWordEdit and userClick both
      // absent, the message names affPassWordEdit.
      EditText affPassWordEdit = ViewBindings.findChildViewById(rootView, id);
      if (affPassWordEdit == null) {
        break missingId;
      }

      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.forgetClick;
      TextView forgetClick = ViewBindings.findChildViewById(rootView, id);
      if (forgetClick == null) {
        break missingId;
      }

      id = R.id.loginClick;
      TextView loginClick = ViewBindings.findChildViewById(rootView, id);
      if (loginClick == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      // Because the result is assigned to LinearLayout, a different view class under loginLayout
      // throws ClassCastException instead of the missing-view error.
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.loginPassWordEdit;
      EditText loginPassWordEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginPassWordEdit == null) {
        break missingId;
      }

      id = R.id.loginUserNameEdit;
      EditText loginUserNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginUserNameEdit == null) {
        break missingId;
      }

      id = R.id.loginView;
      // No cast beyond View is needed here, so this lookup can fail only by returning null.
      View loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.privacyClick;
      TextView privacyClick = ViewBindings.findChildViewById(rootView, id);
      if (privacyClick == null) {
        break missingId;
      }

      id = R.id.registerClick;
      TextView registerClick = ViewBindings.findChildViewById(rootView, id);
      if (registerClick == null) {
        break missingId;
      }

      id = R.id.registerLayout;
      LinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }

      id = R.id.registerPassWordEdit;
      EditText registerPassWordEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerPassWordEdit == null) {
        break missingId;
      }

      id = R.id.registerUserNameEdit;
      EditText registerUserNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (registerUserNameEdit == null) {
        break missingId;
      }

      id = R.id.registerView;
      View registerView = ViewBindings.findChildViewById(rootView, id);
      if (registerView == null) {
        break missingId;
      }

      // A miss from here on means every earlier id, through registerView, was found.
      id = R.id.selectImage;
      ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.toLoginOrRegister;
      TextView toLoginOrRegister = ViewBindings.findChildViewById(rootView, id);
      if (toLoginOrRegister == null) {
        break missingId;
      }

      id = R.id.userClick;
      TextView userClick = ViewBindings.findChildViewById(rootView, id);
      if (userClick == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if bind was given a root of another
      // class.
      return new ActNowLoginLayoutBinding((LinearLayout) rootView, affPassWordEdit, backClick, checkBox, forgetClick, loginClick, loginLayout, loginPassWordEdit, loginUserNameEdit, loginView, privacyClick, registerClick, registerLayout, registerPassWordEdit, registerUserNameEdit, registerView, selectImage, toLoginOrRegister, userClick);
    }
    // Resolves the numeric id to its package:id/name form so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers handling a
    // missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
