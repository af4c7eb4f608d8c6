package br.com.sellelio.controlecaplegal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Runs the web services' replacement in stubs/ as its own process, and drives the screens as a person would. */
public final class TestSupport {

    public static final File VENDAS = new File("target/vendas.txt");

    /** Starts the replacement before a test class and stops it after. */
    public static final ExternalResource SERVICOS = new ExternalResource() {
        private Process servicos;

        @Override
        protected void before() throws Throwable {
            // Deleting the file first makes sale numbering and vendas() start from nothing for
            // each test class.
            VENDAS.delete();
            servicos = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServicosStub.java",
                    "target/stub.jks", "changeit", VENDAS.getPath()).inheritIO().start();
            for (int i = 0; ; i++) {
                try (Socket socket = new Socket("127.0.0.1", 443)) {
                    return;
                } catch (IOException e) {
                    // Up to 301 attempts 100 ms apart, about 30 seconds, before the last
                    // connection error is thrown.
                    if (i == 300) throw e;
                    Thread.sleep(100);
                }
            }
        }

        @Override
        protected void after() {
            servicos.destroy();
            try {
                // Waiting for the exit frees port 443 before the next class starts its own copy.
                servicos.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    };

    public static List<String> vendas() throws IOException {
        return VENDAS.exists() ? Files.readAllLines(VENDAS.toPath()) : new ArrayList<>();
    }

    /** Runs the main looper until done holds, while an AsyncTask talks to the services. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 150 rounds of 100 ms, about 15 seconds; on timeout it returns without failing,
        // and the caller's assertions fail instead.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            // findViewsWithText also returns views whose text only contains the label, ignoring
            // case, so only an exact match is clicked.
            if (label.equals(((TextView) view).getText().toString())) view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
