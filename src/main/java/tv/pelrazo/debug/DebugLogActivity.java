package tv.pelrazo.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import tv.polbox.mobile.R;

/**
 * Shows the app's log as DebugLogService reads it. The start button starts reading, and the copy
 * button puts every shown line on the clipboard.
 */
public final class DebugLogActivity extends AppCompatActivity
        implements DebugLogService.LogListener, View.OnClickListener {

    final List<String> logLines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Button startButton;
    private boolean running;
    private DebugLogService.LogServiceController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_log);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, logLines);
        ((ListView) findViewById(R.id.debug_log_list)).setAdapter(adapter);
        startButton = findViewById(R.id.debug_start);
        startButton.setOnClickListener(this);
        findViewById(R.id.debug_copy).setOnClickListener(new CopyLogListener(this));
        controller = new DebugLogService.LogServiceController(this, this);
    }

    /**
     * The service goes on reading without this screen; opening it again shows every line.
     */
    @Override
    protected void onDestroy() {
        controller.unbind();
        super.onDestroy();
    }

    /**
     * Starts reading, or stops it while it runs.
     */
    @Override
    public void onClick(View v) {
        if (running) {
            controller.stop();
        } else {
            controller.start();
        }
    }

    @Override
    public void onStatus(boolean running) {
        this.running = running;
        startButton.setText(running ? R.string.debug_log_stop : R.string.debug_log_start);
    }

    @Override
    public void onStopped() {
        onStatus(false);
    }

    @Override
    public void onLogLines(List<String> lines) {
        logLines.addAll(lines);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLogLine(String line) {
        logLines.add(line);
        adapter.notifyDataSetChanged();
    }
}
