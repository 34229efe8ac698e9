/*
 * Turns a label into a live clock: each bind call starts its own endless timeline that writes the
 * current time, in that call's pattern, into the label.
 */
package com.evrerex.pwp.utilities;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.control.Label;
import javafx.util.Duration;

/**
 * Keeps a label showing the current time or date, updated every second.
 */
public class Clock {

    public Label bindToTime(Label label) {
        return tick(label, DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    public Label bindToDate(Label label) {
        return tick(label, DateTimeFormatter.ofPattern("EEEE, dd MMMM yyyy"));
    }

    private Label tick(Label label, DateTimeFormatter format) {
        // The zero frame sets the text at once, and the empty one-second frame only gives each
        // cycle its length.
        Timeline timeline = new Timeline(new KeyFrame(Duration.ZERO,
                e -> label.setText(LocalDateTime.now().format(format))), new KeyFrame(Duration.seconds(1)));
        timeline.setCycleCount(Animation.INDEFINITE);
        timeline.play();
        return label;
    }
}
