// Stand-in for the forecast server that MainActivity reads (its gefs_table.php pages), which can't
// be reached here. JDK only: HTTPS on this machine's loopback address, port 443. The tests and the
// device runner call baslat, which starts it in a JVM of its own (Robolectric's Conscrypt, which the
// app's side uses, is no server for it) that ends when theirs does; -Djdk.net.hosts.file points the
// app's fixed host name here. Its key comes from the JVM's javax.net.ssl.trustStore, made with
// keytool when missing, so the app trusts it.
//
// It serves the values of plain data files: one line per place and mode,
// "lat lon mode v0 v1 v2 ...", one value per forecast step; '#' starts a comment. A page holds
// them where MainActivity reads them: the value of step k in the td[bgcolor] cell 97 + 32k and
// the date of step k in the td[class] cell 42 + 2k, never the last cell of either. A place or
// mode that the files lack answers 404.
package sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GefsSunucusu {
    private static final DateTimeFormatter TARIH = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    private static final String BOS_SICAKLIK = "<td bgcolor=\"#ffffff\"></td>";

    private final Map<String, List<String>> degerler = new HashMap<>();
    private int enCokAdim;

    /** Starts the server in a JVM of its own, once for this one, with the given data files. */
    public static synchronized void baslat(Path... veriDosyalari) throws Exception {
        if (System.getProperty("gefs.sunucu") != null) {
            return;
        }
        List<String> komut = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                "-cp", System.getProperty("java.class.path"), GefsSunucusu.class.getName()));
        for (Path dosya : veriDosyalari) {
            komut.add(dosya.toString());
        }
        File kayit = new File(System.getProperty("javax.net.ssl.trustStore") + ".log");
        Process surec = new ProcessBuilder(komut).redirectError(kayit).start();
        Runtime.getRuntime().addShutdownHook(new Thread(surec::destroy));
        BufferedReader cikis = new BufferedReader(new InputStreamReader(surec.getInputStream(), StandardCharsets.UTF_8));
        if (!"hazir".equals(cikis.readLine())) {
            throw new IOException("the forecast server stand-in did not start; see " + kayit);
        }
        System.setProperty("gefs.sunucu", "443");
    }

    /** The server itself: serves the data files given, until its standard input closes. */
    public static void main(String[] veriDosyalari) throws Exception {
        GefsSunucusu veri = new GefsSunucusu();
        for (String dosya : veriDosyalari) {
            for (String satir : Files.readAllLines(Paths.get(dosya), StandardCharsets.UTF_8)) {
                String[] parcalar = satir.replaceAll("#.*", "").trim().split("\\s+");
                if (parcalar.length > 3) {
                    List<String> adimlar = Arrays.asList(parcalar).subList(3, parcalar.length);
                    veri.degerler.put(anahtar(parcalar[0], parcalar[1], parcalar[2]), adimlar);
                    veri.enCokAdim = Math.max(veri.enCokAdim, adimlar.size());
                }
            }
        }
        HttpsServer sunucu = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        sunucu.setHttpsConfigurator(new HttpsConfigurator(sslBaglami()));
        sunucu.createContext("/modeles/gefs_table.php", veri::cevapla);
        sunucu.start();
        System.out.println("hazir");
        System.out.flush();
        while (System.in.read() >= 0) {
            // The JVM that started it still runs.
        }
        System.exit(0);
    }

    private static String anahtar(String enlem, String boylam, String mod) {
        return Double.parseDouble(enlem) + " " + Double.parseDouble(boylam) + " " + Integer.parseInt(mod);
    }

    private static SSLContext sslBaglami() throws Exception {
        String depo = System.getProperty("javax.net.ssl.trustStore");
        String parola = System.getProperty("javax.net.ssl.trustStorePassword");
        if (!new File(depo).exists()) {
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process surec = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-alias", "gefs",
                    "-dname", "CN=www.meteociel.fr", "-ext", "SAN=dns:www.meteociel.fr", "-validity", "3650",
                    "-keystore", depo, "-storepass", parola, "-keypass", parola)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (surec.waitFor() != 0) {
                throw new IOException("keytool could not make " + depo);
            }
        }
        KeyManagerFactory anahtarlar = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        anahtarlar.init(KeyStore.getInstance(new File(depo), parola.toCharArray()), parola.toCharArray());
        SSLContext baglam = SSLContext.getInstance("TLS");
        baglam.init(anahtarlar.getKeyManagers(), null, null);
        return baglam;
    }

    private void cevapla(HttpExchange istek) throws IOException {
        Map<String, String> parametreler = new HashMap<>();
        for (String parametre : istek.getRequestURI().getQuery().split("&")) {
            String[] ikili = parametre.split("=", 2);
            parametreler.put(ikili[0], ikili.length > 1 ? ikili[1] : "");
        }
        List<String> adimlar = degerler.get(anahtar(parametreler.get("lat"), parametreler.get("lon"), parametreler.get("mode")));
        byte[] govde;
        if (adimlar == null) {
            govde = "Bulunamadı".getBytes(StandardCharsets.UTF_8);
            istek.sendResponseHeaders(404, govde.length);
        } else {
            govde = sayfa(adimlar, Integer.parseInt(parametreler.get("run"))).getBytes(StandardCharsets.UTF_8);
            istek.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            istek.sendResponseHeaders(200, govde.length);
        }
        try (OutputStream cikis = istek.getResponseBody()) {
            cikis.write(govde);
        }
    }

    /**
     * A header row of 42 class and 97 bgcolor cells, then a row per step: its date and hour (two
     * class cells) and, while the place has a value, 32 bgcolor cells, the first holding it. Step k
     * is 3k hours after today's run in UTC up to step 64 and 6 hours a step after it; the dates
     * cover every step that the data file gives any place.
     */
    private String sayfa(List<String> adimlar, int run) {
        LocalDateTime calisma = LocalDate.now(ZoneOffset.UTC).atTime(run, 0);
        StringBuilder sayfa = new StringBuilder("<html><body><table>\n<tr>");
        sayfa.append("<td class=\"baslik\"></td>".repeat(42)).append(BOS_SICAKLIK.repeat(97)).append("</tr>\n");
        for (int k = 0; k < enCokAdim; k++) {
            int saat = k <= 64 ? 3 * k : 192 + 6 * (k - 64);
            sayfa.append("<tr><td class=\"tarih\">").append(TARIH.format(calisma.plusHours(saat)))
                    .append("</td><td class=\"saat\">+").append(saat).append("h</td>");
            if (k < adimlar.size()) {
                sayfa.append("<td bgcolor=\"#ffffff\">").append(adimlar.get(k)).append("</td>").append(BOS_SICAKLIK.repeat(31));
            }
            sayfa.append("</tr>\n");
        }
        return sayfa.append("</table></body></html>").toString();
    }
}
