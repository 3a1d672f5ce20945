package com.weldanix.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.weldanix.roboto.RobotoTextView;

public class CopyrightActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent and names the quoted field in its message; a view
   * of another class fails at the cast. After a normal return, every field is set.
   */
  public static void inject(ButterKnife.Finder finder, final CopyrightActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.clipLine, "field 'clipLine'");
    target.clipLine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textContent, "field 'textContent'");
    target.textContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.termHtml, "field 'termHtml'");
    target.termHtml = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.termHtmlLink, "field 'termHtmlLink'");
    target.termHtmlLink = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.splashBackground, "field 'splashBackground'");
    target.splashBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splashLeft, "field 'splashLeft'");
    target.splashLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splashRight, "field 'splashRight'");
    target.splashRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.webBottomBanner, "field 'webBottomBanner'");
    target.webBottomBanner = (ImageView) view;
  }

  /**
   * Undoes inject field by field, so the activity no longer holds any of the nine views.
   */
  public static void reset(CopyrightActivity target) {
    target.textTitle = null;
    target.clipLine = null;
    target.textContent = null;
    target.termHtml = null;
    target.termHtmlLink = null;
    target.splashBackground = null;
    target.splashLeft = null;
    target.splashRight = null;
    target.webBottomBanner = null;
  }
}
