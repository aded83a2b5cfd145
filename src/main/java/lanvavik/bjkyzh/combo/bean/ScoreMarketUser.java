/*
 * Holds a user's user_id, face, pet_name and points as text, with plain getters and setters.
 */
package lanvavik.bjkyzh.combo.bean;

public class ScoreMarketUser {
    private String user_id;
    private String face;
    private String pet_name;
    private String charge_points;

    public String getFace() {
        return face;
    }
    public void setFace(String face) {
        this.face = face;
    }
    public String getPet_name() {
        return pet_name;
    }
    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }
    /**
     * The accessors are named points while the field is charge_points. Reflective mappers read and
     * write charge_points, while bean tools see a property named points.
     */
    public String getPoints() {
        return charge_points;
    }
    public void setPoints(String charge_points) {
        this.charge_points = charge_points;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
