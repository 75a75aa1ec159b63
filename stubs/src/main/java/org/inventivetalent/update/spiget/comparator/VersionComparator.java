// Stand-in for the Spiget updater library: how a found version is compared with the plugin's.
package org.inventivetalent.update.spiget.comparator;

public interface VersionComparator {

	// dotted numbers, compared from the left; a missing number counts as 0
	VersionComparator SEM_VER = (currentVersion, checkVersion) -> {
		String[] current = currentVersion.split("\\."), check = checkVersion.split("\\.");
		for (int i = 0; i < Math.max(current.length, check.length); i++) {
			int difference = number(check, i) - number(current, i);
			if (difference != 0)
				return difference > 0;
		}
		return false;
	};

	boolean isNewer(String currentVersion, String checkVersion);

	private static int number(String[] parts, int index) {
		return index < parts.length ? Integer.parseInt(parts[index].replaceAll("\\D", "0")) : 0;
	}
}
