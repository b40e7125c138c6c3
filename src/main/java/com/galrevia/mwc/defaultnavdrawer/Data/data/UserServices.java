/*
 * Retrofit declarations for login, user verification, token resend and refresh, profile, state and
 * city lists, marketing messages and feedback, plus the response shapes Gson fills from their
 * JSON. The nested classes sit inside an interface, so they are implicitly public and static and
 * callers name them as UserServices.X. Gson sets fields by name whether or not they are public, so
 * package-private fields such as phone, msg or name are still populated, but outside this package
 * they are readable only through getters or toString. A field whose key is missing from the JSON
 * stays null or zero.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data;

import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.FeedBackBodyRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginResponse;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.MarketingMessageResponse;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.UserProfileDataRequest;
import com.galrevia.mwc.defaultnavdrawer.service.ServiceBase;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.Call;

public interface UserServices {

    /**
     * Posts the LoginRequest to user/login. The reply maps only to UserLoginResponse's phone
     * field, and Gson ignores other keys.
     */
    @POST("user/login")
    Call<UserLoginResponse> LoginResponse(
            @Body LoginRequest loginRequest
    );

    /**
     * Sends the same LoginRequest body as the login call but to user/adduser, and parses the reply
     * as LoginResponse.
     */
    @POST("user/adduser")
    Call<LoginResponse> userLogin(
            @Body LoginRequest loginRequest
    );

    @POST("user/resendtoken")
    Call<resentToken> resentToken(
            @Body LoginRequest loginRequest
    );

    /**
     * Returns a raw JsonObject, so the caller reads whatever keys the server sends without a fixed
     * class; refreshToken, getuserProfileData and sendCustomerFeedBack do the same.
     */
    @POST("user/authenticate")
    Call<com.google.gson.JsonObject> verifyUserOTP(
            @Body LoginRequest loginRequest
    );

    /**
     * The body is the serialized ServiceBase object, not a LoginRequest.
     */
    @POST("user/refresh")
    Call<com.google.gson.JsonObject> refreshToken(
            @Body ServiceBase serviceBase
    );

    /**
     * Reply of resentToken. code is public, while data and msg are reached through the getters;
     * toString prints all three.
     */
    class resentToken {
        com.google.gson.JsonObject data;
        String msg;
        public int code;

        public com.google.gson.JsonObject getData() {
            return data;
        }

        public void setData(com.google.gson.JsonObject data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return "resentToken{" +
                    "data=" + data +
                    ", msg='" + msg + '\'' +
                    ", code=" + code +
                    '}';
        }
    }

    class cityResp {
        public com.google.gson.JsonObject data;
    }

    class UserSaveDataResponse {
        public int code;
        public com.google.gson.JsonObject data;

        @Override
        public String toString() {
            return "UserSaveDataResponse{" +
                    "data=" + data +
                    ", code=" + code +
                    '}';
        }
    }

    class userProfileData {
        public int code;
        public com.google.gson.JsonObject data;
    }

    /**
     * Nested class named Response: as UserServices.Response it is this one-field type, not
     * Retrofit's or OkHttp's Response.
     */
    class Response {
        public int code;
    }


    class UserLoginResponse {
        String phone;
    }

    /**
     * The four name fields are package-private and exposed through getters and setters; code is
     * public and has no accessor.
     */
    class userDataResposne {
        public int code;
        String firstName;
        String lastName;
        String city;
        String states;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getStates() {
            return states;
        }

        public void setStates(String states) {
            this.states = states;
        }
    }

    /**
     * The path is state, yet the reply lists states with their cities nested inside.
     * Responses.data holds stateResponse items, and each carries its own cities list.
     */
    @GET("state")
    Call<Responses> getUserCity();

    /**
     * toString returns only the name, and returns null when the JSON had no name.
     */
    class cityResponse {
        String name;
        public int id;

        @Override
        public String toString() {
            return name;
        }

    }

    /**
     * As with cityResponse, toString gives only the name. cities is reachable only through
     * getCities and is null if the key is absent.
     */
    class stateResponse {
        String name;
        public int id;
        ArrayList<cityResponse> cities;

        public ArrayList<cityResponse> getCities() {
            return cities;
        }

        @Override
        public String toString() {
            return name;
        }
    }


    /**
     * Reply of getUserCity: a code plus the state list. Printing data prints each state through
     * stateResponse.toString, so only the names appear.
     */
    class Responses {

        public int code;
        public ArrayList<stateResponse> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ArrayList<stateResponse> getData() {
            return data;
        }

        public void setData(ArrayList<stateResponse> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "Responses{" +
                    "code=" + code +
                    ", data=" + data +
                    '}';
        }
    }


    /**
     * saveUserProfileData and saveUserData post the same body type to the same user/profile path
     * and parse the same reply type, so they send identical requests.
     */
    @POST("user/profile")
    Call<userProfileDataResponseU> saveUserProfileData(
            @Body UserProfileDataRequest data
    );

    /**
     * getuserProfileData and getUserProfile both GET user/profile. This one returns raw JSON,
     * while the other parses code and data into getUserProfileResponseData.
     */
    @GET("user/profile")
    Call<com.google.gson.JsonObject> getuserProfileData();


    @POST("user/profile")
    Call<userProfileDataResponseU> saveUserData(
            @Body UserProfileDataRequest data
    );

    @GET("user/profile")
    Call<getUserProfileResponseData> getUserProfile();

    class userPrfileDataResps {
        public int code;
        public com.google.gson.JsonObject data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return "userPrfileDataResps{" +
                    "code=" + code +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Takes no body or parameters; the marketing message comes back parsed as
     * MarketingMessageResponse.
     */
    @GET("MarketingMessage/getVersionNumberMarketingMessage")
    Call<MarketingMessageResponse> getMobileVersionMarketingMessage();

    /**
     * A state entry inside a profile item, as an id and name pair that Gson fills or a caller can
     * set through the setters.
     */
    class userProfileStateResponse {
        public int id;
        public String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "userProfileStateResponse{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    class userProfileCityResponse {
        public int id;
        public String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    class getUserProfileResponseData {
        public int code;
        public com.google.gson.JsonObject data;

        @Override
        public String toString() {
            return "getUserProfileResponseData{" +
                    "data=" + data +
                    ", code=" + code +
                    '}';
        }
    }

    /**
     * One profile entry: first and last name, with city and state each given as a list of id and
     * name pairs rather than a single value.
     */
    class userProfileDataResponseItems {
        public String firstName;
        public String lastName;
        public ArrayList<userProfileCityResponse> city;
        public ArrayList<userProfileStateResponse> state;


        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public ArrayList<userProfileCityResponse> getCity() {
            return city;
        }

        public void setCity(ArrayList<userProfileCityResponse> city) {
            this.city = city;
        }


        public ArrayList<userProfileStateResponse> getState() {
            return state;
        }

        public void setState(ArrayList<userProfileStateResponse> state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "userProfileDataResponseItems{" +
                    "firstName='" + firstName + '\'' +
                    ", lastName='" + lastName + '\'' +
                    ", city=" + city +
                    ", state=" + state +
                    '}';
        }
    }

    /**
     * Reply of both profile saves. data is a list of profile items; it is declared after toString,
     * which still prints it, and an empty list prints as data=[].
     */
    class userProfileDataResponseU {
        public int code;

        @Override
        public String toString() {
            return "userProfileDataResponseU{" +
                    "data=" + data +
                    ", code=" + code +
                    '}';
        }

        public ArrayList<userProfileDataResponseItems> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ArrayList<userProfileDataResponseItems> getData() {
            return data;
        }

        public void setData(ArrayList<userProfileDataResponseItems> data) {
            this.data = data;
        }
    }

    /**
     * Sends FeedBackBodyRequest as the JSON body and returns the raw reply.
     */
    @POST("Feedback/sendCustomerFeedback")
    Call<com.google.gson.JsonObject> sendCustomerFeedBack(@Body FeedBackBodyRequest feedBackBodyRequest);

}
