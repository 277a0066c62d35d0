package vn.quaratra.screens.friend;

import vn.me.ui.platform.Coordinates;
import vn.me.ui.widget.ActionCallback;

final class NextPageResultListener implements ActionCallback {
  final NextPageListener parent;

  NextPageResultListener(NextPageListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    // Ensure location available
    if (data instanceof Coordinates) {
      parent.result = (Coordinates)data;
      // If another page is available
      if (parent.owner.pageCount > 1 && parent.owner.currentPage + 1 < parent.owner.pageCount) {
        // Load the next location page
        parent.owner.currentPage++;
        parent.owner.facebookList.clearPage();
        parent.owner.loadLocationPage(parent.result, parent.owner.currentPage);
      }
      else {
        // No more pages
        parent.owner.showLoading(false, parent.owner.facebookList);
        parent.owner.facebookList.onPageLoaded();
      }
    }
    else {
      // The page is still marked loaded on failure, so the list stops waiting.
      parent.owner.onLocationFailed();
      parent.owner.facebookList.onPageLoaded();
    }
  }
}
