package at.zalbetia.maintenance;

import at.zalbetia.Main;

import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

/**
 * Static, process-wide countdown; the setters must fill hours, minutes and seconds before
 * startCountdown.
 */
public class MaintenanceSystem {
    @Setter
    private static int hours, minutes, seconds;
    @Getter
    private static ScheduledTask task;

    public static void startCountdown(Main plugin) {
        // The first tick comes after one second, then one per second.
        task = ProxyServer.getInstance().getScheduler().schedule(plugin, new Runnable() {
            @Override
            public void run() {
                seconds--;
                // A minute is borrowed on underflow, e.g. 0h 2m 0s becomes 0h 1m 59s; with no minutes
                // left an hour is, e.g. 1h 0m 0s becomes 0h 59m 59s.
                if (seconds < 0) {
                    if (minutes > 0) {
                        minutes--;
                        seconds = 59;
                    } else {
                        seconds = 0;
						if(hours > 0) { 
							hours--;
							minutes = 59;
							seconds = 59;
						} else {
	                        seconds = 0;
						}
                    }
                }
                // Ticking stops once all three reach zero, e.g. 0h 0m 1s becomes 0h 0m 0s.
                if (seconds == 0 && hours == 0 && minutes == 0) {
					task.cancel();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Strings, so they drop straight into the ping text.
     */
    public static String getHours() {
        return hours + "";
    }
    public static String getMinutes() {
        return minutes + "";
    }
    public static String getSeconds() {
        return seconds + "";
    }
}
