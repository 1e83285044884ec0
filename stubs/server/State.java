package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): what it keeps while it runs.
 * Users (with their passwords and tokens) and subjects are shared by all parts; each part keeps the
 * rest in its own tables (rows of field -> value) or in an object of its own under its name.
 */
public class State {

    public static class User {
        public long id;
        public String phone;
        public String name;
        public String password;
        public String token;
        public String picUrl;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    /** A subject (sku) the app offers; extra holds the fields a part adds to it. */
    public static class Subject {
        public int id;
        public String name;
        public int order;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    private final AtomicLong ids = new AtomicLong(1000);
    public final List<User> users = Collections.synchronizedList(new ArrayList<>());
    public final List<Subject> subjects = Collections.synchronizedList(new ArrayList<>());
    /** Each request the stand-in answered, as "METHOD host/path", oldest first. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Object> parts = new ConcurrentHashMap<>();

    public long nextId() {
        return ids.incrementAndGet();
    }

    public User addUser(String phone, String name, String password) {
        User user = new User();
        user.id = nextId();
        user.phone = phone;
        user.name = name;
        user.password = password;
        users.add(user);
        return user;
    }

    /** Gives the user a new token (as a sign-in does) and returns it. */
    public String signIn(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    public User user(long id) {
        synchronized (users) {
            for (User user : users) if (user.id == id) return user;
        }
        return null;
    }

    public User userByPhone(String phone) {
        synchronized (users) {
            for (User user : users) if (phone != null && (phone.equals(user.phone) || phone.equals(user.name))) return user;
        }
        return null;
    }

    public User userByToken(String token) {
        synchronized (users) {
            for (User user : users) if (token != null && token.equals(user.token)) return user;
        }
        return null;
    }

    public Subject addSubject(int id, String name) {
        Subject subject = new Subject();
        subject.id = id;
        subject.name = name;
        subject.order = subjects.size() + 1;
        subjects.add(subject);
        return subject;
    }

    public Subject subject(int id) {
        synchronized (subjects) {
            for (Subject subject : subjects) if (subject.id == id) return subject;
        }
        return null;
    }

    /** A part's own rows under a name of its choosing, e.g. table("forum.topics"). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) parts.computeIfAbsent("table:" + name, key -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A part's own object under a name of its choosing, made by init on first use. */
    @SuppressWarnings("unchecked")
    public <T> T part(String name, Supplier<T> init) {
        return (T) parts.computeIfAbsent(name, key -> init.get());
    }
}
