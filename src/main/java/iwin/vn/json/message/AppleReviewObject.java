/*
 * Carries lists of app entries, each keyed by platform code, bundle and version, and compareApp
 * tells whether two entries match.
 */
package iwin.vn.json.message;

import java.util.ArrayList;

public class AppleReviewObject
{
	public static final String	LINK	= "http://reviews.example/wf/help/review";
	
	public static class ReviewApp
	{
		public static final int	IOS			= 0;
		public static final int	MAC			= 1;
		public static final int	ANDROID		= 2;
		
		public String			bundle		= "";
		public String			version		= "";
		public int				platform	= -1;
		public int				status;
		
		/**
		 * Returns 0 only when platform, bundle and version all match, and 1 otherwise, including
		 * for null. Status is ignored and no negative result occurs.
		 */
		public final int compareApp(ReviewApp target)
		{
			if(target == null)
				return 1;
			
			if(this.platform != target.platform || !this.bundle.equals(target.bundle) || !this.version.equals(target.version))
				return 1;
			
			return 0;
		}
	}
	
	public ArrayList<ReviewApp>	reviewApps;
	public ArrayList<ReviewApp>	disabledGPlus;
	
	
}
