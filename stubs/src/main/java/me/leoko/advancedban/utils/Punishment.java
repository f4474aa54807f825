// Stand-in for AdvancedBan's punishment: who, by whom, why, which type, from when until when.
package me.leoko.advancedban.utils;

public class Punishment {
    private final String name;
    private final String operator;
    private final String reason;
    private final PunishmentType type;
    private final long start;
    private final long end;

    /** Start and end are epoch milliseconds; an end of -1 is a permanent punishment. */
    public Punishment(final String name, final String operator, final String reason, final PunishmentType type,
                      final long start, final long end) {
        this.name = name;
        this.operator = operator;
        this.reason = reason;
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getReason() {
        return reason;
    }

    public PunishmentType getType() {
        return type;
    }

    /** The whole length (fromStart) or the time left, as "1d 2h 3m 4s"; "permanent" for a permanent one. */
    public String getDuration(final boolean fromStart) {
        if (end == -1) {
            return "permanent";
        }
        final long seconds = Math.max(0, end - (fromStart ? start : System.currentTimeMillis())) / 1000;
        final long[] amounts = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        final String[] units = {"d", "h", "m", "s"};
        final StringBuilder duration = new StringBuilder();
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] > 0 || (i == amounts.length - 1 && duration.length() == 0)) {
                duration.append(duration.length() == 0 ? "" : " ").append(amounts[i]).append(units[i]);
            }
        }
        return duration.toString();
    }
}
