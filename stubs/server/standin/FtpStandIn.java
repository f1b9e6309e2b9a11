/*
 * Stand-in for the device-activation FTP server ftp.auth-server.example:21: Apache FtpServer over a fresh copy of
 * stubs/data/ftp (target/ftp-home), with the user and password the app signs in with. Approving a device is the
 * server side's edit of its file there (the status column set to YES).
 */
package standin;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;

final class FtpStandIn {

    static void start(File data, File home) throws Exception {
        if (home.exists()) {
            try (Stream<Path> old = Files.walk(home.toPath())) {
                old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        copy(data.toPath(), home.toPath());
        DataConnectionConfigurationFactory passive = new DataConnectionConfigurationFactory();
        passive.setPassiveAddress("127.0.0.1");
        passive.setPassiveExternalAddress("127.0.0.1");
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        listener.setDataConnectionConfiguration(passive.createDataConnectionConfiguration());
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("<ftp-user>");
        user.setPassword("<ftp-password>");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        factory.createServer().start();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
