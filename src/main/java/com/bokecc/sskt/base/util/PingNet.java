/*
 * Blocks the calling thread until the ping process ends, appending every output line to the
 * entity's result buffer and returning that same entity.
 */
package com.bokecc.sskt.base.util;

import com.bokecc.sskt.base.bean.PingNetEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a host with the system ping command and keeps the round-trip time it prints.
 */
public final class PingNet {
    /**
     * Captures the number after "time=", so "time=23.4 ms" gives "23.4"; each matching line
     * overwrites the last, so the final reply's time is kept.
     */
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    private PingNet() {
    }

    public static PingNetEntity ping(PingNetEntity entity) {
        String command = "ping -c " + entity.getPingCount() + " -W " + entity.getTimeOut() + " " + entity.getIp();
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                entity.getResultBuffer().append(line).append("\n");
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    entity.setPingTime(matcher.group(1));
                }
            }
            reader.close();
            // The result is true only when ping exits with status 0; on IOException or interrupt
            // it is false, and the ping time may stay unset.
            entity.setResult(process.waitFor() == 0);
        } catch (IOException e) {
            entity.setResult(false);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            entity.setResult(false);
        }
        return entity;
    }
}
