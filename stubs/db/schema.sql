-- STAND-IN for the Oracle database of the interface, on PostgreSQL 15: its tables, one
-- PL/pgSQL function for each stored function that the code calls (schema = package,
-- OUT parameters in the order of the call, return code first, 0 for success) and the
-- sample data of the interface named in config/INT_PARAMS.xml. Loaded by stubs/db/setup.sh.
-- EPS_CRYPTO_MNG stands in for the HSM behind it: its MACs and PIN blocks are HMACs
-- under the keys saved with EPS_HSM_TOOLS.

create table tb_ex_interface (
  if_code text primary key, bank_code text, comms_port int, comm_nbrthread int, admin_port int,
  switch_port int, echo_timer int, autho_nbrthread int, ip_address_local text,
  ip_address_remote text, key_index text, connect_mode text, switch_link_com_addr text,
  interface_timeout int, gen_reversal_timeout text, saf_send_counter_max int,
  advice_interval int, status text, pid int, thread_id int, zpk_key text, mac_key text);
create table tb_interface_counter (if_code text, resp_code text, reversal boolean, counter int,
  primary key (if_code, resp_code, reversal));
create table tb_msg_ctrl (bank_code text, if_code text, message_type text, field_verification text);
create table tb_bank (bank_code text primary key, clearing_bin text);
create sequence seq_stan maxvalue 999999 cycle;
-- status: P pending, F in flight (sent, waiting for its answer), D done
create table tb_saf (saf_id serial primary key, if_code text, ref text, message_iso text,
  tlv_message text, send_count int default 0, status text default 'P', resp_code text);
create table tb_reversal (reversal_id serial primary key, message_iso text, created timestamp default now());
create table tb_response_code (code_type text, if_code text, code_from text, code_to text);
create table tb_settlement (settlement_id serial primary key, if_code text, message_iso text,
  created timestamp default now());
create table bits_license (x text, y text, license_array text);

create schema eps_interface_tools_1;
create function eps_interface_tools_1.get_interface(p_code text, out rc int, out cur refcursor) as $$
begin
  open cur for select * from tb_ex_interface where if_code = p_code;
  rc := 0;
end $$ language plpgsql;

create function eps_interface_tools_1.set_interface_status(p_code text, p_status text, out rc int) as $$
begin
  update tb_ex_interface set status = p_status where if_code = p_code;
  rc := case when found then 0 else 1 end;
end $$ language plpgsql;

create function eps_interface_tools_1.set_interface_info(p_code text, p_pid int, p_thread int, out rc int) as $$
begin
  update tb_ex_interface set pid = p_pid, thread_id = p_thread where if_code = p_code;
  rc := case when found then 0 else 1 end;
end $$ language plpgsql;

create function eps_interface_tools_1.inc_interface_counter(p_code text, p_resp text, p_reversal boolean, out rc int) as $$
begin
  insert into tb_interface_counter values (p_code, p_resp, p_reversal, 1)
    on conflict (if_code, resp_code, reversal) do update set counter = tb_interface_counter.counter + 1;
  rc := 0;
end $$ language plpgsql;

create function eps_interface_tools_1.get_msg_ctrl_parameters(p_bank text, p_code text, out rc int, out cur refcursor) as $$
begin
  open cur for select message_type, field_verification from tb_msg_ctrl
    where bank_code = p_bank and if_code = p_code order by message_type;
  rc := 0;
end $$ language plpgsql;

create schema eps_auth_general_tools;
create function eps_auth_general_tools.get_stan(out rc int, out stan text) as $$
begin
  stan := lpad(nextval('seq_stan')::text, 6, '0');
  rc := 0;
end $$ language plpgsql;

create function eps_auth_general_tools.get_clearing_bin(p_bank text, out rc int, out bin text) as $$
begin
  select clearing_bin into bin from tb_bank where bank_code = p_bank;
  rc := case when found then 0 else 1 end;
end $$ language plpgsql;

create schema eps_saf_management;
create function eps_saf_management.get_saf(p_code text, out rc int, out message_iso text,
    out tlv_message text, out send_count int) as $$
declare
  v_id int;
begin
  select saf_id into v_id from tb_saf where if_code = p_code and status = 'P'
    order by saf_id limit 1 for update;
  if not found then
    rc := 1;
    return;
  end if;
  update tb_saf s set status = 'F', send_count = s.send_count + 1 where saf_id = v_id
    returning s.message_iso, s.tlv_message, s.send_count into message_iso, tlv_message, send_count;
  rc := 0;
end $$ language plpgsql;

create function eps_saf_management.delete_saf(p_type text, p_ref text, p_card text, p_stan text,
    p_source text, p_routing text, p_resp text, p_max int, out rc int) as $$
begin
  update tb_saf set resp_code = p_resp,
    status = case when p_resp = '000' or send_count >= p_max then 'D' else 'P' end
    where ref = p_ref and status = 'F';
  rc := case when found then 0 else 1 end;
end $$ language plpgsql;

create function eps_saf_management.init_saf_data(p_code text, out rc int) as $$
begin
  update tb_saf set status = 'P' where if_code = p_code and status = 'F';
  rc := 0;
end $$ language plpgsql;

create schema eps_author_processing;
create function eps_author_processing.reversal_processing(p_iso text, out rc int) as $$
begin
  insert into tb_reversal (message_iso) values (p_iso);
  rc := 0;
end $$ language plpgsql;

create schema eps_get_authorzation_param;
create function eps_get_authorzation_param.get_response_code(p_type text, p_code text, p_from text,
    out rc int, out code_to text) as $$
begin
  select r.code_to into code_to from tb_response_code r
    where r.code_type = p_type and r.if_code = p_code and r.code_from = p_from;
  rc := case when found then 0 else 1 end;
end $$ language plpgsql;

create schema eps_network_settlement;
create function eps_network_settlement.network_settlement_mng(p_code text, p_iso text, out rc int) as $$
begin
  insert into tb_settlement (if_code, message_iso) values (p_code, p_iso);
  rc := 0;
end $$ language plpgsql;

create schema eps_hsm_tools;
create function eps_hsm_tools.save_zpk_key(p_code text, p_key text, out rc int) as $$
begin
  update tb_ex_interface set zpk_key = p_key where if_code = p_code;
  rc := case when found then 0 else 1 end;
end $$ language plpgsql;

create function eps_hsm_tools.save_mac_key(p_code text, p_key text, out rc int) as $$
begin
  update tb_ex_interface set mac_key = p_key where if_code = p_code;
  rc := case when found then 0 else 1 end;
end $$ language plpgsql;

create schema eps_crypto_mng;
create function eps_crypto_mng.calcule_mac(p_code text, p_data text, out rc int, out mac text, out msg text) as $$
declare
  v_key text;
begin
  select mac_key into v_key from tb_ex_interface where if_code = p_code;
  if v_key is null then
    rc := 1;
    msg := 'NO MAC KEY FOR INTERFACE ' || p_code;
    return;
  end if;
  mac := upper(substr(encode(public.hmac(p_data, v_key, 'sha256'), 'hex'), 1, 16));
  rc := 0;
end $$ language plpgsql;

create function eps_crypto_mng.verify_mac(p_code text, p_data text, p_mac text, out rc int, out msg text) as $$
declare
  v_calc record;
begin
  v_calc := eps_crypto_mng.calcule_mac(p_code, p_data);
  if v_calc.rc <> 0 then
    rc := v_calc.rc;
    msg := v_calc.msg;
  elsif v_calc.mac is distinct from p_mac then
    rc := 2;
    msg := 'MAC VERIFICATION FAILED';
  else
    rc := 0;
  end if;
end $$ language plpgsql;

create function eps_crypto_mng.translate_pin_mng(p_code text, p_iso text, p_type text,
    out rc int, out pin text, out msg text) as $$
declare
  v_zpk text;
begin
  select zpk_key into v_zpk from tb_ex_interface where if_code = p_code;
  if v_zpk is null then
    rc := 1;
    msg := 'NO ZPK FOR INTERFACE ' || p_code;
    return;
  end if;
  pin := upper(substr(encode(public.hmac(p_iso, v_zpk, 'sha256'), 'hex'), 1, 16));
  rc := 0;
end $$ language plpgsql;

-- Sample data: interface NT1 of bank 00001 (master mode: it listens for the network)
insert into tb_ex_interface (if_code, bank_code, comms_port, comm_nbrthread, admin_port, switch_port,
  echo_timer, autho_nbrthread, ip_address_local, ip_address_remote, key_index, connect_mode,
  switch_link_com_addr, interface_timeout, gen_reversal_timeout, saf_send_counter_max,
  advice_interval, status, mac_key)
values ('NT1', '00001', 10001, 2, 10002, 10003, 60, 2, '127.0.0.1', '127.0.0.1', '001', 'M',
  '127.0.0.1', 30, 'Y', 3, 5, 'OFL', 'sample-mac-key');
insert into tb_bank values ('00001', '999001');
insert into tb_response_code values ('A', 'NT1', '000', '000'), ('A', 'NT1', '116', '051');
-- FIELD_VERIFICATION: one character a field from field 1, M mandatory; fields past the end are free
insert into tb_msg_ctrl select '00001', 'NT1', mti,
  (select string_agg(case when f = any(mandatory) then 'M' else 'O' end, '' order by f)
     from generate_series(1, 128) f)
  from (values ('1100', array[2,3,4,7,11,37,41]), ('1200', array[2,3,4,7,11,37,41]),
               ('1110', array[11,37,39,41]), ('1210', array[11,37,39,41]),
               ('1314', array[37,39,41]), ('1520', array[11,41]),
               ('1804', array[7,11,24]), ('1814', array[7,11,39])) t(mti, mandatory);
-- a pending file update (1304, DE37 000000000100) in the switch packager's form, sent once signed on
insert into tb_saf (if_code, ref, message_iso, tlv_message) values ('NT1', '000000000100',
  '1304C0200000088000000000002000000000164000001234567899000100000000000100TERM0001001', '0000');
