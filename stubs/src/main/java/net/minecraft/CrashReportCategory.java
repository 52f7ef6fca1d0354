// Stand-in for Minecraft's CrashReportCategory: holds only what the mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

// Collects name -> detail lines of a crash report section.
public class CrashReportCategory {
	public final Map<String, String> details = new LinkedHashMap<>();

	public CrashReportCategory m_128165_(String name, Supplier<String> detail) {
		details.put(name, detail.get());
		return this;
	}
}
