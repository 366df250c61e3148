/*
 * Models a saved stop with id, name, route names, timetables and a loading state, and converts it
 * to and from one comma-joined line. serialize and deserialize carry only id, name and routes, so
 * a restored stop starts as LOADING with an empty timetable list.
 */
package at.ivb.scout.model;

import at.ivb.scout.model.data.MyStopTimetable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyStop {
    private long id;
    private String stopName;
    private List<String> routes;
    private List<MyStopTimetable> timetables = new ArrayList<>();

    public enum State {
        LOADING,
        LOADED,
        FAILED
    }
    private State state = State.LOADING;
    private State previousState = State.LOADING;

    /**
     * Used only by deserialize, which fills id, stopName and routes itself.
     */
    private MyStop() {

    }

    /**
     * Stores the passed route list itself, so later changes to that list show here.
     */
    public MyStop(long id, String stopName, List<String> routeNames) {
        this.id = id;
        this.stopName = stopName;
        routes = routeNames;
    }

    public State getState() {
        return state;
    }

    public State getPreviousState() {
        return previousState;
    }

    /**
     * Moves the current state into previousState first, so setting LOADED then FAILED leaves
     * previousState at LOADED.
     */
    public void setState(State state) {
        this.previousState = this.state;
        this.state = state;
    }

    /**
     * Example: id 42, name Hbf, routes [A, J] gives 42,Hbf,A,J; with null or empty routes the line
     * ends after the name.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(id);
        sb.append(",");
        sb.append(stopName);
        if (routes != null && !routes.isEmpty()) {
            for (String routeName : routes) {
                sb.append(",");
                sb.append(routeName);
            }
        }
        return sb.toString();
    }

    /**
     * Needs at least an id and a name; parts from index 2 on become routes, and routes is always a
     * new list.
     */
    public static MyStop deserialize(String data) {
        MyStop result = new MyStop();
        String[] props = data.split(",");
        result.id = Long.parseLong(props[0]);
        result.stopName = props[1];
        result.routes = new ArrayList<>();
        if (props.length > 2) {
            result.routes.addAll(Arrays.asList(props).subList(2, props.length));
        }
        return result;
    }

    public long getId() {
        return id;
    }

    public String getStopName() {
        return stopName;
    }

    public List<String> getRoutes() {
        return routes;
    }

    public void setRoutes(List<String> routes) {
        this.routes = routes;
    }

    /**
     * Only id and stopName decide equality; routes, timetables and state are ignored, and hashCode
     * mixes the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyStop stop = (MyStop) o;

        if (id != stop.id) return false;
        return stopName != null ? stopName.equals(stop.stopName) : stop.stopName == null;

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (stopName != null ? stopName.hashCode() : 0);
        return result;
    }

    /**
     * Null becomes an empty list, so getTimetables never returns null.
     */
    public void setTimeTable(List<MyStopTimetable> myStopTimetables) {
        this.timetables = myStopTimetables != null ? myStopTimetables : new ArrayList<MyStopTimetable>();
    }

    public List<MyStopTimetable> getTimetables() {
        return timetables;
    }
}
