// Stand-in for the Spiget updater library: what an update check reports.
package org.inventivetalent.update.spiget;

public interface UpdateCallback {

	void updateAvailable(String newVersion, String downloadUrl, boolean canAutoDownload);

	void upToDate();
}
