package packagetool;

import android.content.Context;

/**
 * Looks up the app's resource ids by type and name.
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		// className is the resource type, such as "id" or "drawable"; getIdentifier returns 0 when
		// no resource has that type and name.
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
