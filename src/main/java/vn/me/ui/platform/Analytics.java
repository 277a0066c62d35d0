package vn.me.ui.platform;

/**
 * The analytics service of a platform, returned by Platform.getAnalytics(). Events themselves go
 * through vn.quaratra.services.TrackingService.
 */
public interface Analytics {
}
