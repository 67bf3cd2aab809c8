/*
 * Handles password change, password check and role change for an employee's Password record
 * through PasswordService. Each endpoint checks its key argument, loads the Password entity by
 * user id or by username, and replies with a failure Result when the key is missing or no entity
 * exists. Changes are applied to the loaded entity and saved with update, whose null return means
 * success and whose non-null return is sent back as the error message.
 */
package com.example.demo.controller;

import com.example.demo.entity.Password;
import com.example.demo.service.PasswordService;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/permiss")
public class PermissionController {

    @Autowired
    private PasswordService passwordService;

    @RequestMapping("/modifyPassword")
    public Result modifyPermiss(Long sid, String password) {

        Result response = null;
        if (sid == null) {
            response = new Result<>(ResultStatus.fal, "员工更新密码失败，没有传递员工sid");
            response.setResult("");
            return response;
        }


        Password passwordEntity = passwordService.getPasswordByUserId(sid);
        if (passwordEntity == null) {
            response = new Result<>(ResultStatus.fal, "员工更新密码失败，没有此员工");
            response.setResult("");
            return response;
        }

        // The submitted password goes through passwordService.encrypt before being set, so the
        // entity holds its output, not the text sent. When password is null the entity is saved
        // unchanged and the reply still reports success if update succeeds.
        if (password != null) {
            passwordEntity.setPassword(passwordService.encrypt(password));
        }

        String result = passwordService.update(passwordEntity);
        if (result != null) {
            response = new Result<>(ResultStatus.fal, result);
            response.setResult("");
        } else {
            response = new Result<>(ResultStatus.suc, "", "更新密码成功");
        }

        return response;
    }

    @RequestMapping("/checkPassword")
    public Result checkPermiss(Long sid, String password) {
        Result response = null;
        if (sid == null) {
            response = new Result<>(ResultStatus.fal, "密码校验失败，没有传递员工id");
            response.setResult("");
            return response;
        }

        Password passwordEntity = passwordService.getPasswordByUserId(sid);
        if (passwordEntity == null) {
            response = new Result<>(ResultStatus.fal, "密码校验失败，没有此员工");
            response.setResult("");
            return response;
        }

        // Comparison is left to passwordsMatch, given the raw input and the whole stored entity,
        // so this method never reads the stored password itself.
        if (!passwordService.passwordsMatch(password, passwordEntity)) {
            response = new Result<>(ResultStatus.fal, "密码校验失败,密码错误");
            response.setResult("");

        } else {
            response = new Result<>(ResultStatus.suc, "", "密码校验成功");

        }
        return response;
    }

    @RequestMapping("/modifyRole")
    public Result modifyRole(String username, String role) {

        Result response = null;
        if (username == null) {
            response = new Result<>(ResultStatus.fal, "员工更新角色失败，没有传递员工姓名");
            response.setResult("");
            return response;
        }


        // Unlike the two password endpoints, the role endpoint finds the employee by username
        // rather than by sid.
        Password passwordEntity = passwordService.getPasswordByUsername(username);
        if (passwordEntity == null) {
            response = new Result<>(ResultStatus.fal, "员工更新角色失败，没有此员工");
            response.setResult("");
            return response;
        }

        // A null role leaves the role as stored, yet update still runs and success is reported if
        // it returns null.
        if (role != null) {
            passwordEntity.setRole(role);
        }

        String result = passwordService.update(passwordEntity);
        if (result != null) {
            response = new Result<>(ResultStatus.fal, result);
            response.setResult("");
        } else {
            response = new Result<>(ResultStatus.suc, "", "更新角色成功");
        }

        return response;
    }

}
