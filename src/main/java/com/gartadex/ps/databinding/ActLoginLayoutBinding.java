/*
 * Exposes the nine id'd views of act_login_layout as final fields, among them a CheckBox and two
 * EditTexts. inflate produces the tree, and bind looks each view up by id and type and then
 * constructs the holder. getRoot hands back the outer LinearLayout. A caller must go through
 * inflate or bind, since the constructor is private and does no lookup itself.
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

/** Holds the views of act_login_layout. */
public final class ActLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreementClick;

  @NonNull
  public final ImageView backClick;

  /**
   * bind casts the view with this id to CheckBox; its checked state is whatever the layout
   * declares until a caller changes it.
   */
  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView forgetClick;

  @NonNull
  public final TextView loginClick;

  @NonNull
  public final EditText loginPasswordEdit;

  @NonNull
  public final EditText loginPhoneEdit;

  @NonNull
  public final TextView policyClick;

  @NonNull
  public final ImageView registerClick;

  /**
   * Stores the arguments as given; non-null holds only because bind checked each one.
   */
  private ActLoginLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView agreementClick, @NonNull ImageView backClick, @NonNull CheckBox check, @NonNull TextView forgetClick, @NonNull TextView loginClick, @NonNull EditText loginPasswordEdit, @NonNull EditText loginPhoneEdit, @NonNull TextView policyClick, @NonNull ImageView registerClick) {
    this.rootView = rootView;
    this.agreementClick = agreementClick;
    this.backClick = backClick;
    this.check = check;
    this.forgetClick = forgetClick;
    this.loginClick = loginClick;
    this.loginPasswordEdit = loginPasswordEdit;
    this.loginPhoneEdit = loginPhoneEdit;
    this.policyClick = policyClick;
    this.registerClick = registerClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned as LinearLayout, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static ActLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attach is forced to false so the returned view is
    // this layout's root, which is what bind needs to search.
    View root = inflater.inflate(R.layout.act_login_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all checks one exit, and id is set before each lookup so the exit
    // knows which view failed. For example, a layout lacking loginPhoneEdit and registerClick
    // reports loginPhoneEdit, the seventh check, not registerClick, the ninth.
    missingId: {
      id = R.id.agreementClick;
      TextView agreementClick = ViewBindings.findChildViewById(rootView, id);
      if (agreementClick == null) {
        break missingId;
      }

      id = R.id.backClick;
      ImageView backClick = ViewBindings.findChildViewById(rootView, id);
      if (backClick == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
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

      id = R.id.loginPasswordEdit;
      EditText loginPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEdit == null) {
        break missingId;
      }

      id = R.id.loginPhoneEdit;
      EditText loginPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneEdit == null) {
        break missingId;
      }

      id = R.id.policyClick;
      TextView policyClick = ViewBindings.findChildViewById(rootView, id);
      if (policyClick == null) {
        break missingId;
      }

      id = R.id.registerClick;
      ImageView registerClick = ViewBindings.findChildViewById(rootView, id);
      if (registerClick == null) {
        break missingId;
      }

      // Needs the layout's outermost element to be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActLoginLayoutBinding((LinearLayout) rootView, agreementClick, backClick, check, forgetClick, loginClick, loginPasswordEdit, loginPhoneEdit, policyClick, registerClick);
    }
    // Turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
