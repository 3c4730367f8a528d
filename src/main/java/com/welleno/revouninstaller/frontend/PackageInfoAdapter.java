/*
 * Lists installed packages, one row per PackageInfo in shownObjects, a copy of the list handed to
 * the constructor. getView recycles rows through a holder stored as a view tag, fills in icon,
 * label with version and install date, and attaches version text, last-updated text and package
 * name as tags on the row. Separate helpers measure a package's size by calling PackageManager's
 * hidden getPackageSizeInfo through reflection and waiting for its callback, turn byte counts into
 * B/KB/MB/GB text, and sum file sizes under a directory.
 */
package com.welleno.revouninstaller.frontend;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PackageInfoAdapter extends BaseAdapter {

	/**
	 * Host activity, supplying the inflater, resources and package manager.
	 */
	MainActivity context;
	int layoutResourceId;
	List<PackageInfo> shownObjects;
	List<PackageInfo> allObjects;
	public SortBy lastSortedBy;
	private String filterString;
	private boolean sortedAscending;
	private PackageManager packageManager;
	public SortBy savedsortedby;

	String MyPREFERENCES = "my123";

	/**
	 * Written by the size observer's callback on another thread and read back by
	 * getRawPackageSize; each call resets it first.
	 */
	long totalSize = 0;

	public PackageInfoAdapter(MainActivity context, int layoutResourceId,
			List<PackageInfo> allData) {
		super();
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.allObjects = allData;
		this.shownObjects = new ArrayList<PackageInfo>(this.allObjects);
		this.filterString = "";
		packageManager = context.getPackageManager();
	}

	public int getCount() {
		// The count follows the shown list, so it changes only when that list does.
		return this.shownObjects.size();
	}

	public Object getItem(int position) {
		return this.shownObjects.get((int) getItemId(position));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PackageInfoHolder holder = null;

		// New rows are inflated from layoutResourceId into parent without attaching, and get a
		// holder stored under the package_info_adapter_holder tag.
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new PackageInfoHolder();
			holder.icon = row.findViewById(R.id.icon);
			holder.label = row.findViewById(R.id.label);
			holder.dateInstalled = row
					.findViewById(R.id.date_installed);
			holder.size = row.findViewById(R.id.size);
			holder.imagebin = row.findViewById(R.id.imageViewlin);

			row.setTag(R.id.package_info_adapter_holder, holder);
		} else {
			holder = (PackageInfoHolder) row
					.getTag(R.id.package_info_adapter_holder);
		}

		final PackageInfo info = shownObjects.get(position);
		holder.icon.setImageDrawable(packageManager
				.getApplicationIcon(info.applicationInfo));

		// The application label, with a space and versionName appended when versionName is
		// present.
		String label = packageManager.getApplicationLabel(info.applicationInfo)
				.toString();
		
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) !=
                Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
			int screenLayout = context.getResources().getConfiguration().screenLayout;
		}
		if (info.versionName != null)
			label += " " + info.versionName;

		// Highlighting runs only for a non-empty filterString, matched against the lowercased
		// label.
		if (!filterString.equals("")) {
			// highlight every occurrence of the searched string
			Spannable spanString = new SpannableString(label);

			// getting the starting index of the searched string in the label
			int startIndex = label.toLowerCase().indexOf(filterString);

			while (startIndex >= 0) {
				int endIndex = startIndex + filterString.length();
				spanString.setSpan(new BackgroundColorSpan(context
						.getResources().getColor(R.color.background_highlight)),
						startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// getting the next index from the lowercased label
				startIndex = label.toLowerCase().indexOf(filterString,
						startIndex + 1);
			}
			holder.label.setText(spanString);

		} else {

			holder.label.setText(label);
		}

		// The install date is shown with a leading space.
		SpannableString spanString = new SpannableString(" " + getPackageDateInstalled(info));
		holder.dateInstalled.setText(spanString);

		SpannableString spanVersion = new SpannableString(
				context.getResources().getString(R.string.version) + " "
						+ (info.versionName != null ? info.versionName : ""));
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) !=
                Configuration.SCREENLAYOUT_SIZE_SMALL &&
				(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) !=
                Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
			Log.v("Dana Kirov", "screeen BIGGGGGG  ");
		}

		SpannableString spanupdate = new SpannableString(
				context.getResources().getString(R.string.date_updated) + " "
						+ getPackageDateLastUpdated(info));

		// These tags carry data not shown in the row's views, keyed by resource ids so other code
		// can read them from the row.
		row.setTag(R.id.version_string_uncut_tag, spanVersion);
		row.setTag(R.id.last_updated_tag, spanupdate);
		row.setTag(R.id.packagename_tag, info.packageName);

		return row;
	}

	public void changebutton() {
	}

	static class PackageInfoHolder {
		ImageView icon;
		TextView label;
		TextView dateInstalled;
		TextView size;
		ImageView imagebin;
	}

	public enum SortBy {
		Name, Date, Size
	}

	/**
	 * Name ignores case; Date and Size share the install-time comparison.
	 */
	private class PackageInfoComparator implements Comparator<PackageInfo> {
		private SortBy sortBy;

		public PackageInfoComparator(SortBy sortBy) {
			this.sortBy = sortBy;
		}

		public int compare(PackageInfo packageInfo1, PackageInfo packageInfo2) {
			switch (this.sortBy) {
			case Name:
				String s1 = packageManager.getApplicationLabel(packageInfo1.applicationInfo)
						.toString();
				String s2 = packageManager.getApplicationLabel(packageInfo2.applicationInfo)
						.toString();
				return s1.compareToIgnoreCase(s2);
			case Date:
			case Size:
				// both date and size are ordered by install time
				Long l1 = packageInfo1.firstInstallTime;
				Long l2 = packageInfo2.firstInstallTime;
				return l1.compareTo(l2);
			default:
				return 0;
			}
		}
	}

	/**
	 * totalSize is reset to 0 first. The observer is called later on a binder thread, so the call
	 * waits for it and returns the size it wrote for this package; 0 if the lookup throws.
	 */
	long getRawPackageSize(ApplicationInfo ai) {
		// Resetting keeps the previous call's value from being returned for this package.
		totalSize = 0;
		Log.v("Dana Kirov","preidiii "+ai.packageName);

		
		 try {
				// getPackageSizeInfo(String, IPackageStatsObserver) is not part of the public SDK,
				// so it is looked up by reflection.
				Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, Class.forName("android.content.pm.IPackageStatsObserver"));
				
				
				final CountDownLatch measured = new CountDownLatch(1);
				// The observer sums internal and external cache, data and code sizes into
				// totalSize, then counts the latch down.
				getPackageSizeInfo.invoke(packageManager, ai.packageName,  new IPackageStatsObserver.Stub() {
				    @Override
				    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
				      //results are in PackageStats
					totalSize = packageStats.cacheSize + packageStats.dataSize + packageStats.codeSize +
	                        packageStats.externalCacheSize + packageStats.externalDataSize + packageStats.externalCodeSize;
	 
				         Log.v(" DANA allsizeces "  ,totalSize+"");
				         measured.countDown();
				    }
				
				    });
				// await has no timeout, so this thread blocks until the observer has run.
				measured.await();
	            } catch (Exception e) {
	            // The retry passes an observer that writes nothing and is not waited on, so the
	            // returned value is whatever the first attempt stored.
	            try {
	                Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, Class.forName("android.content.pm.IPackageStatsObserver"));
	                getPackageSizeInfo.invoke(packageManager, ai.packageName, new IPackageStatsObserver.Stub() {
	        			 @Override
	 				    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
	        			 }
	                });
	               
	            } catch (Exception e1) {
	                Log.d("eeeeeeeeeee", "error");
	                e1.printStackTrace();
	            }
	        }  finally{
	        Log.v("Dana Kirov","slededdd  size "+totalSize+""+ ai.packageName);
	    	 // Returning from finally hands back totalSize even when both attempts threw.
	    	 return totalSize;
	        }
	}

	/**
	 * Thresholds are strictly greater: exactly 1048576 falls to the KB branch and gives "1024KB",
	 * 1572864 gives "1.5MB", and 2147483648 gives "2GB" with no decimal. String.format uses the
	 * default locale, so the decimal mark may be a comma, which calcsize accepts.
	 */
	String getFormattedPackageSize(ApplicationInfo ai) {
		String formattedSize = null;
		Log.v(" DANA getForm ",  " "+ai.packageName);
		long rawSize = getRawPackageSize(ai);
		// 1 GIGABYTE = 1073741824 BYTES
		// 1 MEGABYTE = 1048576 BYTES
		// 1 KILOBYTE = 1024 BYTES
		
		
		if (rawSize > 1073741824) { // 1 GB
			long remainder = rawSize / 1073741824;
			if ((rawSize - (remainder * 1073741824)) != 0) {
				formattedSize = String.format("%.1f",
						(double) rawSize / 1073741824)
						+ "GB";
			} else {
				formattedSize = (String.valueOf(remainder)) + "GB";
			}
		} else if (rawSize > 1048576) { // 1 MB
			long remainder = rawSize / 1048576;
			if ((rawSize - (remainder * 1048576)) != 0) {
				formattedSize = String.format("%.1f", (double) rawSize / 1048576)
						+ "MB";
			} else {
				formattedSize = (String.valueOf(remainder)) + "MB";
			}
		} else if (rawSize > 1024) { // 1 KB
			long remainder = rawSize / 1024;
			if ((rawSize - (remainder * 1024)) != 0) {
				formattedSize = String.format("%.1f", (double) rawSize / 1024)
						+ "KB";
			} else {
				formattedSize = (String.valueOf(remainder)) + "KB";
			}

		} else {
			formattedSize = ((String.valueOf(rawSize)) + "B");
		}

		return formattedSize;
	}

	/**
	 * Adds up the lengths of all files below the directory, descending into subdirectories;
	 * returns 0 when listFiles gives null (not a directory or unreadable) or an empty array.
	 */
	long recursivelyGetFolderSize(File p_dir) {
		long size = 0;

		// get all apps directories
		File[] apps = p_dir.listFiles();

		// return 0 if null
		if (apps == null)
			return 0;

		// return 0 if empty
		if (p_dir.listFiles().length == 0)
			return 0;

		// listFiles is called again here, so the loop sees the directory as it is at this point.
		for (File item : p_dir.listFiles()) {
			if (item.isDirectory()) {
				// if it is directory call this function again to get nested
				// folder size
				size += recursivelyGetFolderSize(item);
			} else {
				// in this case it has to be file so sum the length
				size += item.length();
			}
		}

		return size;
	}

	private String getPackageDateInstalled(PackageInfo info) {
		// Default-locale, default-style date of first install.
		String date = SimpleDateFormat.getDateInstance().format(new Date(info.firstInstallTime));
		return date;
	}

	private String getPackageDateLastUpdated(PackageInfo info) {
		// Same format applied to the last update time.
		String date = SimpleDateFormat.getDateInstance().format(new Date(info.lastUpdateTime));
		return date;
	}
}
